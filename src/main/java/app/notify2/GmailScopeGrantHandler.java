package app.notify2;

import androidx.credentials.exceptions.ClearCredentialException;

import com.mitenix.smsforwarder.App;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.s_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.activity.result.ActivityResultLauncher;

import app.session.SessionHandler;
import auth.AuthCallback;
import credentials.api.CredentialCallback;
import signin.AuthorizationSuccessListener;

/**
 * Credential callback whose error is a ClearCredentialException. A result starts a new gmail.send
 * authorization.
 */
public final class GmailScopeGrantHandler implements CredentialCallback {
    public final ActivityResultLauncher successCallback;
    public final AuthCallback failureCallback;
    public final SettingsState owner;

    public GmailScopeGrantHandler(SettingsState settingsState, ActivityResultLauncher aContract, AuthCallback failCallback) {
        owner = settingsState;
        successCallback = aContract;
        failureCallback = failCallback;
    }

    @Override
    public final void onError(Object o) {
        // Any other error object throws ClassCastException here before the failure callback runs.
        ClearCredentialException ignored = (ClearCredentialException) o;
        failureCallback.onFailure();
    }

    @Override
    public final void onResult(Object o) {
        Void ignored = (Void) o;
        ((SessionHandler) App.instance.prefManager.prefStore).putStringPref("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", null);
        Object[] arr = {new Scope("https://www.googleapis.com/auth/gmail.send")};
        ArrayList list = new ArrayList(1);
        Object object = arr[0];
        Objects.requireNonNull(object);
        list.add(object);
        // Authorization asks for exactly one scope, gmail.send.
        List scopes = Collections.unmodifiableList(list);
        AuthorizationRequest request = AuthorizationRequest.builder()
                .setRequestedScopes(scopes)
                .build();
        Task res = Identity.getAuthorizationClient(App.instance).authorize(request);
        AuthCallback failCallback = failureCallback;
        ActivityResultLauncher aContract = successCallback;
        // On success the listener gets this handler and both callbacks, and failures reach
        // failCallback.
        res.addOnSuccessListener(new AuthorizationSuccessListener(this, aContract, failCallback))
                .addOnFailureListener(new s_2(failCallback, 7));
    }
}
