/*
 * Handles the reply to a resend-verification request for a RegisterCallback. Success returns a
 * string resource through onResult. A rejected reply, an exception during handling and a transport
 * error call onError. The first two also attach the reply body and an exception under resendVerify
 * messages. Nothing from the reply is stored.
 */
package app.auth;

import api.ApiUtils;

import android.util.Log;

import androidx.lifecycle.d0_2;

import app.auth.callback.RegisterCallback;
import app.errors.VolleyErrorHandler;

import com.android.volley.Response;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import org.json.JSONObject;

import utils.DeviceUtils;

public final class ResendVerifyListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final RegisterCallback callback;

    public ResendVerifyListener(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        RegisterCallback registerCallback = this.callback;

        try {
            Log.d("Forwarder", response.toString());
            d0_2 appHelper;
            if(DeviceUtils.isSuccess(response)) {
                // Only the success flag is checked and the reply's other fields are ignored.
                // ResetPasswordListener uses the same resource id on success.
                registerCallback.onResult(App.instance.getString(2131951690));
            } else {
                registerCallback.onError(DeviceUtils.getErrorMessage(response));
                appHelper = App.instance.getAppHelper();
                String body = response.toString();
                d0_2.Companion.setCrashlyticsKey("response", body);
                appHelper = App.instance.getAppHelper();
                Exception error = new Exception("AuthorizationRequests resendVerify error()");
                d0_2.Companion.recordException(error);
            }
        } catch (Exception e) {
            // With no usable reply, getErrorMessage(null) supplies the message, as in the
            // transport error handler.
            registerCallback.onError(DeviceUtils.getErrorMessage(null));
            ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests resendVerify error() try/catch");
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
        VolleyErrorHandler.handleError(error, "AuthorizationRequests resendVerify()");
    }
}
