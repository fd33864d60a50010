package app.sender.callback;

import analytics.EventLog;

import api.ApiException;

import api.ApiUtils;

import model.StatusForward;

import android.util.Log;

import androidx.lifecycle.d0_2;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DeviceUtils;

import app.volley.ErrorListener;
import app.volley.JsonListener;

import mapper.ContactMapper;

import app.errors.VolleyErrorHandler;

import app.util.AppUtils;

import app.ui.listeners.SmsQueue;

/**
 * Response and error callback shared by the senders; {@code mode} selects which sender's handling applies.
 */
public final class SenderResponseCallback implements JsonListener, ErrorListener {
    /**
     * Modes 0, 1, 3, 5, 7 and 9 are handled only in onResponse, and modes 2, 4, 6 and 8 only in
     * onError. Any other value, or a mode that only the other listener handles, falls through to
     * the VS_S_JOR reporting at the end of each method.
     */
    public final int mode;
    public final StatusForward request;

    public SenderResponseCallback(StatusForward forward, int mode)
    {
        this.mode = mode;
        this.request = forward;
    }

    /**
     * The factory argument is neither stored nor read, so this behaves exactly like the
     * two-argument constructor.
     */
    public SenderResponseCallback(Object factory, StatusForward forward, int mode) {
        this.mode = mode;
        this.request = forward;
    }

    @Override
    public void onError(VolleyError error) {
        switch (this.mode) {
            case 2: {
                d0_2.handleVolleyError(this.request, error, "TS_SS_JOR");
                VolleyErrorHandler.handleError(error, "MaxSender sendServer()");
                return;
            }
            case 4: {
                d0_2.handleVolleyError(this.request, error, "SS_S_JOR");
                VolleyErrorHandler.handleError(error, "SiteSender send()");
                return;
            }
            case 6: {
                d0_2.handleVolleyError(this.request, error, "TS_SS_JOR");
                VolleyErrorHandler.handleError(error, "TelegramSender sendServer()");
                return;
            }
            case 8: {
                try {
                    // This throws NullPointerException when the error has no network response or
                    // no data. Any NullPointerException in this block lands in the catch below.
                    String body = new String(error.networkResponse.data);
                    Log.d("ACME", body);
                    error.printStackTrace();
                    EventLog.log2(10003, "TelegramSender: sendTelegram() error - " + error.getMessage() + "; data - " + body);
                    App.instance.getAppHelper().getClass();
                    d0_2.setCrashlyticsKey("description", "TelegramSender sendTelegram error() network");
                    d0_2 appHelper = App.instance.getAppHelper();
                    appHelper.getClass();
                    d0_2.setCrashlyticsKey("Count resend", String.valueOf(this.request.attempts));
                    App.instance.getAppHelper().getClass();
                    d0_2.setCrashlyticsKey("Target", String.valueOf(this.request.target));
                    App.instance.getAppHelper().getClass();
                    d0_2.setCrashlyticsKey("Message", String.valueOf(this.request.message));
                    App.instance.getAppHelper().getClass();
                    d0_2.recordException(error);
                    // Timeouts and lost connections are sent again while fewer than 6 attempts were made
                    if ((error instanceof TimeoutError || error instanceof NoConnectionError) && this.request.attempts < 6) {
                        this.request.incrementAttempts();
                        AppUtils.enqueueForwardWork(this.request);
                        return;
                    }
                    // Errors that are not retried land here, as do timeouts once attempts has
                    // reached 6. They are reported with code 304, and the response body becomes
                    // the message.
                    ApiException apiException = new ApiException(new Exception(body), 304);
                    apiException.source = "TS_ST_JOR_E";
                    ContactMapper.setError(this.request, apiException);
                }
                catch (NullPointerException nullPointerException) {
                    // The error came without network response data
                    ApiUtils.setCustomKey(App.instance, "description", "TelegramSender sendTelegram error() network");
                    d0_2 appHelper = App.instance.getAppHelper();
                    appHelper.getClass();
                    d0_2.setCrashlyticsKey("Count resend", String.valueOf(this.request.attempts));
                    App.instance.getAppHelper().getClass();
                    d0_2.setCrashlyticsKey("Target", String.valueOf(this.request.target));
                    App.instance.getAppHelper().getClass();
                    d0_2.setCrashlyticsKey("Message", String.valueOf(this.request.message));
                    App.instance.getAppHelper().getClass();
                    d0_2.recordException(nullPointerException);
                    // Without a response the error type is not checked, so every error is resent
                    // until attempts reaches 6.
                    if (this.request.attempts < 6) {
                        this.request.incrementAttempts();
                        AppUtils.enqueueForwardWork(this.request);
                        return;
                    }
                    // The message records that no response data existed, since there is no body to
                    // report.
                    ApiException apiException = new ApiException(new Exception("error.networkResponse.data == null"), 304);
                    apiException.source = "TS_ST_JOR_E_TC";
                    ContactMapper.setError(this.request, apiException);
                }
                return;
            }
        }
        // This is reached by modes 0 to 9 that onError does not handle, as well as by unknown
        // modes.
        d0_2.handleVolleyError(this.request, error, "VS_S_JOR");
    }

    @Override
    public void onResponse(JSONObject json) {
        switch (this.mode) {
            case 0: {
                // A success response sets status 1.
                if (DeviceUtils.isSuccess(json)) {
                    SmsQueue.getInstance().updateStatus(this.request, 1);
                    return;
                }
                // A code that is missing, or that cannot be read as a number, is reported as -1.
                int code = json.optInt("code", -1);
                ApiException apiException = new ApiException(new Exception("Api error"), DeviceUtils.getErrorMessage(json), code);
                apiException.source = "FS_S_JOR_R";
                ContactMapper.setError(this.request, apiException);
                App.instance.getAppHelper().getClass();
                d0_2.setCrashlyticsKey("response", json.toString());
                App.instance.getAppHelper().getClass();
                d0_2.recordException(new Exception("EmailSender sendToServer error()"));
                return;
            }
            case 1: {
                d0_2.handleSiteResponse(this.request, json, "TS_SS_JOR");
                return;
            }
            case 3: {
                d0_2.handleSiteResponse(this.request, json, "SS_S_JOR");
                return;
            }
            case 5: {
                d0_2.handleSiteResponse(this.request, json, "TS_SS_JOR");
                return;
            }
            case 7: {
                EventLog.log2(10003, "TelegramSender: sendTelegram() response - " + json);
                // A missing ok field counts as failure. The whole response is kept as the message,
                // with code 304.
                if (!json.optBoolean("ok", false)) {
                    String string = "TS_ST_JOR_R";
                    ApiException apiException = new ApiException(new Exception(json.toString()), 304);
                    apiException.source = string;
                    ContactMapper.setError(this.request, apiException);
                    return;
                }
                SmsQueue.getInstance().updateStatus(this.request, 1);
                return;
            }
            case 9: {
                try {
                    // An error_code that is missing or cannot be read as an int throws
                    // JSONException. That exception is only printed, so the status stays
                    // unchanged.
                    int errorCode = json.getInt("error_code");
                    StatusForward statusForward = this.request;
                    if (errorCode == 0) {
                        SmsQueue.getInstance().updateStatus(statusForward, 1);
                        return;
                    }
                    // A nonzero error_code becomes the status as is. A code of 1 would therefore
                    // look the same as success.
                    SmsQueue.getInstance().updateStatus(statusForward, errorCode);
                    return;
                }
                catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    return;
                }
            }
        }
        // This is reached by modes 2, 4, 6 and 8, which onResponse does not handle, as well as by
        // unknown modes.
        d0_2.handleSiteResponse(this.request, json, "VS_S_JOR");
    }
}
