/*
 * Receives the registration outcome for a RegistrationFragment. On success it hands the returned
 * string to the fragment and logs a "login" analytics event with method "email"; on failure it
 * clears the loading state and shows the error.
 */
package app.auth.callback;

import android.os.Bundle;
import android.util.Log;

import account.AuthCallback;
import app.notify2.AnalyticsLogger;

import com.mitenix.smsforwarder.App;
import com.google.android.material.snackbar.Snackbar;

public final class RegistrationCallback implements AuthCallback {
    public final RegistrationFragment fragment;

    public RegistrationCallback(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String str) {
        this.fragment.onRegistrationSuccess(str);
        AnalyticsLogger analyticsLogger = App.instance.analyticsLogger;
        analyticsLogger.getClass();
        Bundle bundle = new Bundle();
        bundle.putString("method", "email");
        analyticsLogger.analytics.logEvent("login", bundle);
    }

    @Override
    public void onError(String str) {
        Log.d("AppLog", "Error registration");
        RegistrationFragment registrationFragment = this.fragment;
        registrationFragment.setLoading(false);
        // An empty message or a fragment without a view skips the snackbar, since requireView
        // would throw once the view is gone.
        if (str.isEmpty() || registrationFragment.getView() == null) {
            return;
        }
        Snackbar.make(registrationFragment.requireView(), str, 2000).show();
    }
}
