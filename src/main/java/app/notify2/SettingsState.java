package app.notify2;

import android.os.CancellationSignal;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import app.auth.callback.RegistrationCallback;

import auth.AuthCallback;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.mitenix.smsforwarder.App;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Google sign-in and Gmail authorization state of the app (App.settingsState): the registration
 * screen waiting for a Google sign-in result, and the gmail.send authorization used by the
 * e-mail method "Gmail".
 */
public final class SettingsState {
    /** Runs the credential-state clearing callbacks; shared by all authorization requests. */
    private static final Executor CLEAR_EXECUTOR = Executors.newSingleThreadExecutor();

    /** The registration screen that receives the Google sign-in result; null when none waits. */
    public RegistrationCallback registrationCallback;

    /** The sign-in screen sets its callback under this name (Kotlin property callback). */
    public RegistrationCallback getCallback() {
        return registrationCallback;
    }

    public void setCallback(RegistrationCallback callback) {
        this.registrationCallback = callback;
    }

    /**
     * Clears the saved credential state, then asks for the gmail.send scope; the consent screen,
     * when needed, is started on launcher.
     */
    public void requestAuthorization(ActivityResultLauncher launcher, AuthCallback callback) {
        GmailScopeGrantHandler handler = new GmailScopeGrantHandler(this, launcher, callback);
        CredentialManager.create(App.instance).clearCredentialStateAsync(new ClearCredentialStateRequest(),
                new CancellationSignal(), CLEAR_EXECUTOR,
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        handler.onResult(result);
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        handler.onError(e);
                    }
                });
    }

    /** The consent screen's answer: the account holding the granted token is saved. */
    public void handleAuthorizationResult(ActivityResult result, AuthCallback callback) {
        try {
            AuthorizationResult authorization = Identity.getAuthorizationClient(App.instance)
                    .getAuthorizationResultFromIntent(result.getData());
            new GmailAccountFinder(authorization.getAccessToken(), callback).start();
        } catch (ApiException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
