package signin;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import app.notify2.GmailAccountFinder;
import app.notify2.GmailScopeGrantHandler;

import auth.AuthCallback;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Outcome of the gmail.send authorization: when the user still has to agree, the consent screen is
 * launched; otherwise the account that holds the granted token is looked up and saved.
 */
public final class AuthorizationSuccessListener implements OnSuccessListener<AuthorizationResult> {
    public final GmailScopeGrantHandler owner;
    public final ActivityResultLauncher launcher;
    public final AuthCallback callback;

    public AuthorizationSuccessListener(GmailScopeGrantHandler owner, ActivityResultLauncher launcher, AuthCallback callback) {
        this.owner = owner;
        this.launcher = launcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AuthorizationResult result) {
        if (result.hasResolution() && result.getPendingIntent() != null) {
            launcher.launch(new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender()).build());
        } else {
            new GmailAccountFinder(result.getAccessToken(), callback).start();
        }
    }
}
