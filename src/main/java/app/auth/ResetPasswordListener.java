package app.auth;

import reporting.ApiUtils;

import android.util.Log;

import androidx.lifecycle.d0_2;

import app.errors.VolleyErrorHandler;
import app.filter.MultiCallback;

import app.volley.i_2;
import app.volley.j_2;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import org.json.JSONObject;

import utils.DeviceUtils;

/**
 * Success yields a string resource. Any failure yields an error message and records the response.
 */
public final class ResetPasswordListener implements i_2, j_2 {
    public final MultiCallback callback;

    public ResetPasswordListener(MultiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void d(JSONObject response) {
        MultiCallback resultCallback = this.callback;

        try {
            Log.d("Forwarder", response.toString());
            if(DeviceUtils.isSuccess(response)) {
                resultCallback.onResult(App.instance.getString(2131951690));
            } else {
                // The server's message reaches the callback before the response is recorded.
                resultCallback.onError(DeviceUtils.getErrorMessage(response));
                d0_2 appHelper = App.instance.getAppHelper();
                String body = response.toString();
                appHelper.u("response", body);
                appHelper = App.instance.getAppHelper();
                Exception error = new Exception("AuthorizationRequests resetPassword error()");
                appHelper.r(error);
            }
        } catch (Exception e) {
            // Exceptions while handling the reply give the generic message.
            resultCallback.onError(DeviceUtils.getErrorMessage(null));
            ApiUtils.setCrashKey(App.instance, "description", "AuthorizationRequests resetPassword error() try/catch");
            d0_2 appHelper = App.instance.getAppHelper();
            String body = response.toString();
            appHelper.u("response", body);
            ApiUtils.recordError(App.instance, e);
        }

    }

    @Override
    public void e(VolleyError error) {
        // Transport errors give only the generic message to the callback.
        String message = DeviceUtils.getErrorMessage(null);
        this.callback.onError(message);
        VolleyErrorHandler.handleError(error, "AuthorizationRequests resetPassword()");
    }
}
