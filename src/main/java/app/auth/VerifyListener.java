/*
 * Checks whether the server reports the account as verified and updates the stored user. A success
 * reply with "verify" true sets verify on App.instance.getCurrentUser(), saves it back with
 * setUser and then calls onResult. A success reply with "verify" false or missing calls onError
 * with an empty message, while a rejected reply gets the server message. Both of those cases
 * record the body and an exception. Exceptions and transport errors fall back to
 * getErrorMessage(null).
 */
package app.auth;

import api.ApiUtils;

import androidx.lifecycle.d0_2;

import app.auth.callback.RegisterCallback;
import app.errors.VolleyErrorHandler;

import com.android.volley.Response;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import model.User;

import org.json.JSONObject;

import utils.DeviceUtils;

public final class VerifyListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final RegisterCallback callback;

    public VerifyListener(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        RegisterCallback registerCallback = this.callback;

        try {
            d0_2 appHelper;
            if(DeviceUtils.isSuccess(response)) {
                // optBoolean treats a missing or non-boolean field as false, so such a reply is
                // handled as not verified.
                boolean verified = response.optBoolean("verify", false);
                if(verified) {
                    // setUser runs before onResult, so the callback sees the verified user already
                    // stored. Any exception from these calls is caught below and reported with the
                    // generic message.
                    User user = App.instance.getCurrentUser();
                    user.verify = true;
                    App.instance.setUser(user);
                    registerCallback.onResult(App.instance.getString(2131951693));
                } else {
                    // Here the callback receives an empty string, whereas a rejected reply below
                    // receives getErrorMessage(response).
                    registerCallback.onError("");
                    appHelper = App.instance.getAppHelper();
                    String body = response.toString();
                    d0_2.Companion.setCrashlyticsKey("response", body);
                    appHelper = App.instance.getAppHelper();
                    Exception error = new Exception("AuthorizationRequests checkVerify error() verify = false");
                    d0_2.Companion.recordException(error);
                }
            } else {
                registerCallback.onError(DeviceUtils.getErrorMessage(response));
                appHelper = App.instance.getAppHelper();
                String body = response.toString();
                d0_2.Companion.setCrashlyticsKey("response", body);
                appHelper = App.instance.getAppHelper();
                Exception error = new Exception("AuthorizationRequests checkVerify error()");
                d0_2.Companion.recordException(error);
            }
        } catch (Exception e) {
            registerCallback.onError(DeviceUtils.getErrorMessage(null));
            ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests checkVerify error() try/catch");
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
        VolleyErrorHandler.handleError(error, "AuthorizationRequests checkVerify()");
    }
}
