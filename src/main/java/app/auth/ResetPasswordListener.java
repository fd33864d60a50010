/*
 * Handles the reply to a password reset request for a MultiCallback. A reply accepted by
 * DeviceUtils.isSuccess returns the same string resource ResendVerifyListener uses on success.
 * Otherwise onError gets the server message from getErrorMessage(response). When handling throws
 * or the transport fails, it gets the generic null-argument message instead. Failures in
 * onResponse are recorded with the reply body under resetPassword messages.
 */
package app.auth;

import api.ApiUtils;

import android.util.Log;

import androidx.lifecycle.d0_2;

import app.errors.VolleyErrorHandler;
import app.filter.MultiCallback;

import com.android.volley.Response;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import org.json.JSONObject;

import utils.DeviceUtils;

public final class ResetPasswordListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final MultiCallback callback;

    public ResetPasswordListener(MultiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        MultiCallback resultCallback = this.callback;

        try {
            Log.d("Forwarder", response.toString());
            if(DeviceUtils.isSuccess(response)) {
                // The reply body is ignored on success; only the success flag decides the branch.
                resultCallback.onResult(App.instance.getString(2131951690));
            } else {
                resultCallback.onError(DeviceUtils.getErrorMessage(response));
                d0_2 appHelper = App.instance.getAppHelper();
                String body = response.toString();
                d0_2.Companion.setCrashlyticsKey("response", body);
                appHelper = App.instance.getAppHelper();
                Exception error = new Exception("AuthorizationRequests resetPassword error()");
                d0_2.Companion.recordException(error);
            }
        } catch (Exception e) {
            // Reached by parse errors and by exceptions from either callback call above. The reply
            // body is still attached, because the JSONObject itself was delivered.
            resultCallback.onError(DeviceUtils.getErrorMessage(null));
            ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests resetPassword error() try/catch");
            d0_2 appHelper = App.instance.getAppHelper();
            String body = response.toString();
            d0_2.Companion.setCrashlyticsKey("response", body);
            ApiUtils.recordException(App.instance, e);
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = DeviceUtils.getErrorMessage(null);
        this.callback.onError(message);
        VolleyErrorHandler.handleError(error, "AuthorizationRequests resetPassword()");
    }
}
