/*
 * Reports the outcome of an account removal request to a MultiCallback. A reply accepted by
 * DeviceUtils.isSuccess yields the literal "Success" through onResult. A rejected reply, a thrown
 * exception or a transport error calls onError and records diagnostics. Reporting in onResponse
 * uses the "registration" key and registration messages, while the transport error is tagged
 * "remove()".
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

public final class RemoveAccountListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final MultiCallback callback;

    public RemoveAccountListener(MultiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        MultiCallback resultCallback = this.callback;

        try {
            Log.d("Forwarder", response.toString());
            if(DeviceUtils.isSuccess(response)) {
                // The reply body is not inspected further, so every accepted reply gives the same
                // fixed string.
                resultCallback.onResult("Success");
            } else {
                resultCallback.onError(DeviceUtils.getErrorMessage(response));
                d0_2 appHelper = App.instance.getAppHelper();
                d0_2.Companion.setCrashlyticsKey("registration", "registration");
                appHelper = App.instance.getAppHelper();
                String body = response.toString();
                d0_2.Companion.setCrashlyticsKey("response", body);
                appHelper = App.instance.getAppHelper();
                Exception error = new Exception("AuthorizationRequests registration error()");
                d0_2.Companion.recordException(error);
            }
        } catch (Exception e) {
            // An exception thrown by onResult also lands here, so the callback can get onError
            // after its onResult call threw.
            resultCallback.onError(DeviceUtils.getErrorMessage(null));
            ApiUtils.setCustomKey(App.instance, "registration", "registration");
            ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests registration error() try/catch");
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
        VolleyErrorHandler.handleError(error, "AuthorizationRequests remove()");
    }
}
