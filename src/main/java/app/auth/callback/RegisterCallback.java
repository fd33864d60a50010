package app.auth.callback;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import account.AuthCallback;

/**
 * Result of the requests of the registration screen; kind 0 registration, 1 resend of the
 * verification e-mail, 2 verification check. Loading always ends and the message is shown; a
 * registration switches the screen to its verification state, a verified e-mail closes the
 * account screen as its close button does.
 */
public final class RegisterCallback implements AuthCallback {
    public final VerificationFragment fragment;
    public final int kind;

    public RegisterCallback(VerificationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResult(String result) {
        VerificationFragment f = this.fragment;
        f.setLoading(false);
        View view = f.getView();
        if (view != null && !result.isEmpty()) {
            Snackbar.make(view, result, 2000).show();
        }
        if (kind == 0) {
            f.updateState();
        } else if (kind == 2 && f.authFragment != null) {
            new ViewClickListener(f.authFragment, 0).onClick(view);
        }
    }

    @Override
    public void onError(String message) {
        VerificationFragment f = this.fragment;
        f.setLoading(false);
        View view = f.getView();
        if (view != null && !message.isEmpty()) {
            Snackbar.make(view, message, 2000).show();
        }
    }
}
