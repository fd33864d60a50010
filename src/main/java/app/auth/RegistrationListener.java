/*
 * Handles the registration reply for a RegisterCallback. A success reply that carries a non-empty
 * token builds a User from the reply fields, stores it on App.instance and returns a string
 * resource through onResult. A success reply without a token, a rejected reply, a parse failure
 * and a transport failure each call onError. The first three then record diagnostics under the
 * "registration" key through d0_2.Companion or ApiUtils, and the transport failure goes to
 * VolleyErrorHandler.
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

import java.util.Date;

import model.User;

import org.json.JSONObject;

import utils.DeviceUtils;

public final class RegistrationListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final RegisterCallback callback;

    public RegistrationListener(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        RegisterCallback registerCallback = this.callback;

        try {
            // token is left out of the log
            JSONObject loggedResponse = new JSONObject(response.toString());
            loggedResponse.remove("token");
            Log.d("Forwarder", loggedResponse.toString());
            if(DeviceUtils.isSuccess(response)) {
                User user = new User();
                String token = response.optString("token", "");
                d0_2 appHelper;
                // optString returns "" for a missing token, so absent and empty tokens both take
                // this error path even though isSuccess passed.
                if(response.optString("token", "").isEmpty()) {
                    registerCallback.onError(DeviceUtils.getErrorMessage(response));
                    appHelper = App.instance.getAppHelper();
                    d0_2.Companion.setCrashlyticsKey("registration", "registration");
                    appHelper = App.instance.getAppHelper();
                    String body = response.toString();
                    d0_2.Companion.setCrashlyticsKey("response", body);
                    appHelper = App.instance.getAppHelper();
                    Exception error = new Exception("AuthorizationRequests registration error() token invalide");
                    d0_2.Companion.recordException(error);
                } else {
                    user.token = token;
                    user.email = response.optString("email", "");
                    user.country = response.optString("country", "");
                    user.verify = response.optBoolean("verify", false);
                    // A reply lacking "date" stores new Date() taken at the moment of parsing.
                    user.date = new Date(response.optLong("date", (new Date()).getTime()));
                    user.isFreeTime = response.optBoolean("isFreeTime", false);
                    // Unlike the type 0 path in LoginListener, no premium flag is set here; only
                    // the user is stored before onResult runs.
                    App.instance.setUser(user);
                    registerCallback.onResult(App.instance.getString(2131951692));
                }
            } else {
                registerCallback.onError(DeviceUtils.getErrorMessage(response));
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
            // Parse errors and exceptions thrown by the callback both end here and get the generic
            // getErrorMessage(null) text.
            registerCallback.onError(DeviceUtils.getErrorMessage(null));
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
        // No body is available on a transport failure, so the generic message is used and the
        // VolleyError goes to VolleyErrorHandler with the "registration()" tag.
        String message = DeviceUtils.getErrorMessage(null);
        this.callback.onError(message);
        VolleyErrorHandler.handleError(error, "AuthorizationRequests registration()");
    }
}
