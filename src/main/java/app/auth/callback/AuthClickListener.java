/*
 * Handles the two buttons of the password-reset screen, chosen by type: type 0 swaps the parent
 * auth container to the registration screen, and any other type sends a reset request after the
 * e-mail field passes validation. The send path throttles requests with lastRequestTime and
 * attemptCount, which live on the fragment. They last only as long as that fragment instance and
 * are shared by every listener built for it.
 */
package app.auth.callback;

import android.util.Log;
import android.view.View;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.auth.AuthFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

public final class AuthClickListener implements View.OnClickListener {
    public final int type;
    public final ForgotPasswordFragment fragment;

    public AuthClickListener(ForgotPasswordFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // authFragment is null-checked because onDestroy clears it; with no parent the
                // click does nothing.
                AuthFragment authFragment = this.fragment.authFragment;
                if (authFragment != null) {
                    authFragment.replaceChildFragment(new RegistrationFragment(authFragment));
                    return;
                }
                return;
            }
            default: {
                ForgotPasswordFragment forgotPasswordFragment = this.fragment;
                if (AuthFragment.validateEmail((TextInputLayout) forgotPasswordFragment.binding.inputView)) {
                    Log.d("AppLog", "Можно посылать запрос на авторизацию пользователя");
                    // The first request has no timestamp yet, so it opens a 60-second window and
                    // is sent at once.
                    if (forgotPasswordFragment.lastRequestTime == null) {
                        forgotPasswordFragment.lastRequestTime = new Date();
                        forgotPasswordFragment.attemptCount++;
                        forgotPasswordFragment.requestPasswordReset();
                        Log.d("AppLog", "Отправляем данные сброса пароля");
                        return;
                    }
                    // Inside the window the click is refused and the remaining whole seconds are
                    // shown; for example, 15,400 ms after the window opened, 15,400 / 1000 = 15
                    // and the message shows 60 − 15 = 45.
                    if (new Date().getTime() - forgotPasswordFragment.lastRequestTime.getTime() < 60000 && forgotPasswordFragment.attemptCount >= 1) {
                        long time = 60 - ((new Date().getTime() - forgotPasswordFragment.lastRequestTime.getTime()) / 1000);
                        Snackbar.make(forgotPasswordFragment.requireView(), forgotPasswordFragment.getString(R.string.authorization_lock1, String.valueOf(time)), 3000).show();
                        return;
                    }
                    // After more than 60 s a new window starts from now before sending, so a
                    // further click within 60 s is refused.
                    if (new Date().getTime() - forgotPasswordFragment.lastRequestTime.getTime() > 60000) {
                        forgotPasswordFragment.lastRequestTime = new Date();
                        forgotPasswordFragment.attemptCount = 1;
                    } else {
                        forgotPasswordFragment.attemptCount++;
                    }
                    forgotPasswordFragment.requestPasswordReset();
                    Log.d("AppLog", "Отправляем данные сброса пароля");
                    return;
                }
                return;
            }
        }
    }
}
