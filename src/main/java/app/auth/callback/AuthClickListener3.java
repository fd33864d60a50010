/*
 * Handles the buttons of VerificationFragment, with the action passed in choosing between four
 * tasks: opening the registration form, submitting registration, resending the verification e-mail
 * and checking verification. Registration and resend share the fragment's registeredDate;
 * verification uses lastVerifyDate and attempts. Each keeps a 60-second window on this state,
 * which is held in the fragment. Registration is submitted only after every field check has run,
 * so all errors are shown in one pass.
 */
package app.auth.callback;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import api.ApiUtils;
import app.auth.ResendVerifyListener;
import utils.DeviceUtils;
import app.session.SessionHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.auth.AuthFragment;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthClickListener3 implements View.OnClickListener {

    public final VerificationFragment host;
    public final int action;

    public AuthClickListener3(VerificationFragment verificationFragment, int action) {
        this.action = action;
        this.host = verificationFragment;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {
            case 0:
                VerificationFragment verificationFragment0 = this.host;
                AuthFragment authFragment0 = verificationFragment0.authFragment;
                if (authFragment0 != null) {
                    // Swaps the AuthFragment's child for a new RegistrationFragment bound to it;
                    // with no AuthFragment the click does nothing.
                    authFragment0.replaceChildFragment(new RegistrationFragment(authFragment0));
                }
                break;
            case 1:
                VerificationFragment f0 = this.host;
                // All three validators run before any combined test, so each layout updates its
                // own error state even when an earlier check fails.
                boolean emailIsOk = AuthFragment.validateEmail(f0.binding.firstInputLayout);
                boolean pass1IsOk = AuthFragment.validatePassword((TextInputLayout) f0.binding.listContainer);
                boolean pass2IsOk = AuthFragment.validatePassword((TextInputLayout) f0.binding.inputField);

                String pass1 = ((TextInputLayout) f0.binding.listContainer).getEditText().getText().toString();
                String pass2 = ((TextInputLayout) f0.binding.inputField).getEditText().getText().toString();
                boolean passesMatches = false;

                if (pass1.equals(pass2))
                    passesMatches = true;

                CharSequence inputStr = f0.binding.firstInputLayout.getEditText().getText();
                boolean isValid = false;

                // With send server 290 an e-mail containing one of the listed domains is rejected
                if(((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target)
                        .getInt("PREF_SETTINGS_SEND_SERVER", -1) == 290) {
                    // isValid ends true only when the list has at least one entry and no domain is
                    // a substring of the lowercased address. The first match stops the loop with
                    // false.
                    for (String str : VerificationFragment.EMAIL_DOMAINS) {
                        if (inputStr.toString().toLowerCase().contains(str)) {
                            isValid = false;
                            break;
                        } else {
                            isValid = true;
                        }
                    }
                } else {
                    isValid = true;
                }

                if(!isValid){
                    f0.binding.firstInputLayout.setError(f0.getString(2131951678));
                    f0.binding.firstInputLayout.setErrorEnabled(true);
                }else {
                    if(emailIsOk)
                        f0.binding.firstInputLayout.setErrorEnabled(false);
                }

                // A mismatch is reported on the second password field only; the first keeps
                // whatever its validator set.
                if(!passesMatches){
                    ((TextInputLayout) f0.binding.inputField).setError(f0.getString(2131952173));
                } else {
                    if(pass2IsOk)
                        ((TextInputLayout) f0.binding.inputField).setErrorEnabled(false);
                }

                boolean termsChecked = ((MaterialCheckBox) f0.binding.checkBox).isChecked();

                // Focusable-in-touch-mode is set together with the error.
                // AuthCheckedChangeListener type 0 reverts both once the box is checked.
                if(!termsChecked) {
                    ((MaterialCheckBox) f0.binding.checkBox).setFocusableInTouchMode(true);
                    ((MaterialCheckBox) f0.binding.checkBox).setError(f0.getString(2131951681));
                    ((MaterialCheckBox) f0.binding.checkBox)
                            .setTextColor(f0.getResources().getColor(2131099700));
                } else {
                    ((MaterialCheckBox) f0.binding.checkBox).setError(null);
                    ((MaterialCheckBox) f0.binding.checkBox)
                            .setTextColor(f0.getResources().getColor(2131099704));
                }

                if(emailIsOk && pass1IsOk && pass2IsOk && passesMatches && termsChecked && isValid) {
                    Log.d("AppLog", "Можно регистрировать пользователя");
                    // The first submit starts a 60-second window with the count at 1. Inside the
                    // window each further submit raises the count until registrationState reaches
                    // 10. After that only the seconds left are shown: for example, 15000 ms
                    // elapsed gives 60 - 15 = 45. A submit after the window clears the date and
                    // the count, so the next submit starts a new window.
                    if(f0.registeredDate == null) {
                        f0.registeredDate = new Date();
                        f0.registrationState++;
                        f0.submitRegistration();
                    } else if((new Date().getTime() - f0.registeredDate.getTime() < 60000) && (f0.registrationState >= 10)) {
                        String sec = String.valueOf(60 - ((new Date().getTime() - f0.registeredDate.getTime()) / 1000));
                        Snackbar.make(f0.requireView(), f0.getString(2131952177, sec), 3000).show();
                    } else {
                        // Exactly 60000 ms elapsed lands here in the else branch and counts as a
                        // submit inside the window.
                        if(new Date().getTime() - f0.registeredDate.getTime() > 60000){
                            f0.registeredDate = null;
                            f0.registrationState = 0;
                        } else {
                            f0.registrationState++;
                        }
                        f0.submitRegistration();
                    }
                }
                break;
            case 2:
                VerificationFragment f2 = this.host;
                // Resend shares registeredDate with registration, so a resend within 60 seconds of
                // a registration submit, or of another resend, only shows the remaining wait.
                if ( (f2.registeredDate != null) && (new Date().getTime() - f2.registeredDate.getTime() < 60000)) {
                    String sec = String.valueOf(60 - ((new Date().getTime() - f2.registeredDate.getTime()) / 1000));
                    Snackbar.make(f2.requireView(), f2.getString(2131952177, sec), 3000).show();
                } else {
                    // The window restarts before the request is queued, so even a failed request
                    // blocks another resend for 60 seconds.
                    f2.registeredDate = new Date();
                    f2.setLoading(true);

                    RegisterCallback resreshCallback = new RegisterCallback(f2, 1);

                    String URL = ApiUtils.buildUrl("/user/verify/resend", new StringBuilder());

                    // создаем параметры для отправки запроса
                    JSONObject jsonObject = new JSONObject();
                    RequestQueue queue = App.instance.getRequestQueue();

                    // If adding the auth params fails, the exception is logged and the request is
                    // still sent with whatever the body already holds.
                    try {
                        DeviceUtils.putAuthParams(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ApiUtils.logException(App.instance, e);
                    }

                    // One ResendVerifyListener instance serves as the success listener and another
                    // as the error listener, both wrapping the same RegisterCallback of type 1.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new ResendVerifyListener(resreshCallback), new ResendVerifyListener(resreshCallback));

                    // The timeout is 2500 ms with at most one retry. Volley grows the timeout by
                    // the timeout times the multiplier, so the retry waits 5000 ms.
                    request.setRetryPolicy(new DefaultRetryPolicy(
                            2500,
                            1,
                            1.0F));

                    queue.add(request);
                }

                break;
            default:
                VerificationFragment f3 = this.host;
                // Uses the same windowing as registration, but with its own date and counter and a
                // limit of 3. The first check starts the window, and checks count up until
                // attempts reaches 3 within 60 seconds; after that only the wait is shown.
                if (f3.lastVerifyDate == null) {
                    f3.lastVerifyDate = new Date();
                    f3.attempts++;
                    f3.checkVerification();
                } else if ((new Date().getTime() - f3.lastVerifyDate.getTime() < 60000) && (f3.attempts >= 3)) {
                    String sec = String.valueOf(60 - ((new Date().getTime() - f3.lastVerifyDate.getTime()) / 1000));
                    Snackbar.make(f3.requireView(), f3.getString(2131952177, sec), 3000).show();
                } else {
                    // Once the window has passed, the state is cleared and this check runs
                    // uncounted; the next check starts a fresh window.
                    if(new Date().getTime() - f3.lastVerifyDate.getTime() > 60000){
                        f3.lastVerifyDate = null;
                        f3.attempts = 0;
                    } else {
                        f3.attempts++;
                    }
                    f3.checkVerification();
                }

        }
    }
}
