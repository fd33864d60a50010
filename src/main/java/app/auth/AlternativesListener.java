/*
 * Handles the server reply to an alternatives check and reports the outcome to a SessionHandler. A
 * reply that DeviceUtils.isSuccess accepts passes its "isActive" string to onSuccess. Any other
 * outcome calls onError with a message from DeviceUtils.getErrorMessage, then records diagnostics
 * through d0_2.Companion or ApiUtils. Volley calls onResponse or onErrorResponse, and on every
 * failure path the callback is told before any reporting runs.
 */
package app.auth;

import api.ApiUtils;

import android.util.Log;

import androidx.lifecycle.d0_2;

import app.errors.VolleyErrorHandler;
import app.session.SessionHandler;

import com.android.volley.Response;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import org.json.JSONObject;

import utils.DeviceUtils;

public final class AlternativesListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final SessionHandler callback;

    public AlternativesListener(SessionHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        SessionHandler handler = this.callback;
        try {
            Log.d("Forwarder", response.toString());
            if(DeviceUtils.isSuccess(response)) {
                // getString throws when "isActive" is missing, so a success reply without it goes
                // to the catch block. The callback then gets the generic getErrorMessage(null)
                // text instead of onSuccess.
                handler.onSuccess(response.getString("isActive"));
            } else {
                handler.onError(DeviceUtils.getErrorMessage(response));
                d0_2 appHelper = App.instance.getAppHelper();
                d0_2.Companion.setCrashlyticsKey("registration", "registration");
                appHelper = App.instance.getAppHelper();
                String body = response.toString();
                d0_2.Companion.setCrashlyticsKey("response", body);
                appHelper = App.instance.getAppHelper();
                Exception error = new Exception("AuthorizationRequests checkAlternatives error()");
                d0_2.Companion.recordException(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.onError(DeviceUtils.getErrorMessage(null));
            ApiUtils.setCustomKey(App.instance, "registration", "registration");
            ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests checkAlternatives error() try/catch");
            d0_2 appHelper = App.instance.getAppHelper();
            String body = response.toString();
            d0_2.Companion.setCrashlyticsKey("response", body);
            ApiUtils.recordException(App.instance, e);
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A transport failure has no JSON body, so the message comes from getErrorMessage(null),
        // the same text used when parsing throws.
        String message = DeviceUtils.getErrorMessage(null);
        this.callback.onError(message);
        VolleyErrorHandler.handleError(error, "AuthorizationRequests checkAlternatives()");
    }
}
