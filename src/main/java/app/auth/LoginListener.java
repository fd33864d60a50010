/*
 * Handles Volley replies for two account flows, chosen by the type given at construction, and
 * reports results to an AuthCallback. In onResponse, type 0 builds a User from the reply, stores
 * it on App.instance and updates the premium flag. Any other type only forwards the token string.
 * In onErrorResponse, type 1 tags the failure "login()" and any other type tags it "openSubs()".
 * Each failure path calls the callback's onError first, then records the reply body and an
 * exception through d0_2.Companion, ApiUtils or EventLog.
 */
package app.auth;

import api.ApiUtils;

import android.util.Log;

import androidx.lifecycle.d0_2;

import app.errors.VolleyErrorHandler;

import com.android.volley.Response;

import analytics.EventLog;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import java.util.Date;

import model.User;

import org.json.JSONObject;

import utils.DeviceUtils;

import account.AuthCallback;

public final class LoginListener implements Response.Listener<JSONObject>, Response.ErrorListener {

	/**
	 * onResponse compares this value with 0 and onErrorResponse compares it with 1. For example,
	 * type 0 takes the user-building path on success but the "openSubs()" tag on a transport
	 * failure.
	 */
	public final int type;
	public final AuthCallback callback;

	public LoginListener(AuthCallback callback, int type) {
		this.type = type;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		switch(this.type) {
			case 0:
				AuthCallback loginCallback = this.callback;

				EventLog.log2(100020, "LOGIN RESPONSE:");

				try {
					d0_2 appHelper;
					Exception error;
					// token is left out of the log
					JSONObject loggedResponse = new JSONObject(response.toString());
					loggedResponse.remove("token");
					Log.d("Forwarder", loggedResponse.toString());
					if(DeviceUtils.isSuccess(response)) {
						User user = new User();
						// A missing token and an empty one both read as "" here, so either sends a
						// success-flagged reply down the error path below.
						String token = response.optString("token", "");
						if(response.optString("token", "").isEmpty()) {
							loginCallback.onError(DeviceUtils.getErrorMessage(response));
							appHelper = App.instance.getAppHelper();
							d0_2.Companion.setCrashlyticsKey("login", "login");
							appHelper = App.instance.getAppHelper();
							String body = response.toString();
							d0_2.Companion.setCrashlyticsKey("response", body);
							appHelper = App.instance.getAppHelper();
							error = new Exception("AuthorizationRequests login error() token = null");
							d0_2.Companion.recordException(error);
							EventLog.log2(100020, response.toString());
						} else {
							user.token = token;
							user.email = response.optString("email", "");
							user.country = response.optString("country", "");
							user.verify = response.optBoolean("verify", false);
							// Without a "date" field the account date falls back to the moment of
							// parsing, while a value of 0 gives the epoch.
							user.date = new Date(response.optLong("date", (new Date()).getTime()));
							user.isFreeTime = response.optBoolean("isFreeTime", false);
							// setUser and setPremium both run before onResult, so the callback
							// sees the stored user and premium flag already in place. Premium
							// comes from isFreeTime and is false when that field is missing.
							App.instance.setUser(user);
							App.instance.prefManager.setPremium(user.isFreeTime);
							loginCallback.onResult(App.instance.getString(2131951691));
						}
					} else {
						loginCallback.onError(DeviceUtils.getErrorMessage(response));
						appHelper = App.instance.getAppHelper();
						d0_2.Companion.setCrashlyticsKey("login", "login");
						appHelper = App.instance.getAppHelper();
						String body = response.toString();
						d0_2.Companion.setCrashlyticsKey("response", body);
						appHelper = App.instance.getAppHelper();
						error = new Exception("AuthorizationRequests login error()");
						d0_2.Companion.recordException(error);
						EventLog.log2(100020, response.toString());
					}
				} catch (Exception e) {
					// Any exception in the try block ends here with the generic
					// getErrorMessage(null) text. That includes one thrown by the callback's own
					// onResult or onError.
					loginCallback.onError(DeviceUtils.getErrorMessage(null));
					ApiUtils.setCustomKey(App.instance, "login", "login");
					ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests login error() try/catch");
					d0_2 appHelper = App.instance.getAppHelper();
					String body = response.toString();
					d0_2.Companion.setCrashlyticsKey("response", body);
					appHelper = App.instance.getAppHelper();
					d0_2.Companion.recordException(e);
					EventLog.log2(100020, e.getMessage());
				}
				break;
			default:
				AuthCallback registrationCallback = this.callback;

				try {
					// token is left out of the log
					JSONObject loggedResponse = new JSONObject(response.toString());
					loggedResponse.remove("token");
					Log.d("Forwarder", loggedResponse.toString());
					d0_2 appHelper;
					if(DeviceUtils.isSuccess(response)) {
						// getString throws if a success reply lacks "token", which routes to the
						// catch block. Unlike type 0, an empty token is passed straight to
						// onResult.
						String token = response.getString("token");
						registrationCallback.onResult(token);
					} else {
						registrationCallback.onError(DeviceUtils.getErrorMessage(response));
						appHelper = App.instance.getAppHelper();
						d0_2.Companion.setCrashlyticsKey("registration", "registration");
						d0_2 responseHelper = App.instance.getAppHelper();
						String body = response.toString();
						d0_2.Companion.setCrashlyticsKey("response", body);
						appHelper = App.instance.getAppHelper();
						Exception error = new Exception("AuthorizationRequests registration error()");
						d0_2.Companion.recordException(error);
					}
				} catch (Exception e) {
					registrationCallback.onError(DeviceUtils.getErrorMessage(null));
					ApiUtils.setCustomKey(App.instance, "registration", "registration");
					ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests registration error() try/catch");
					d0_2 appHelper = App.instance.getAppHelper();
					String body = response.toString();
					d0_2.Companion.setCrashlyticsKey("response", body);
					ApiUtils.recordException(App.instance, e);
				}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		switch(this.type) {
			case 1:
				// Only this branch prints the stack trace before reporting.
				error.printStackTrace();
				String loginMessage = DeviceUtils.getErrorMessage(null);
				this.callback.onError(loginMessage);
				VolleyErrorHandler.handleError(error, "AuthorizationRequests login()");
				break;
			default:
				String message = DeviceUtils.getErrorMessage(null);
				callback.onError(message);
				VolleyErrorHandler.handleError(error, "AuthorizationRequests openSubs()");
		}

	}

}
