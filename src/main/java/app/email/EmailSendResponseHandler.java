/*
 * Handles the server's reply to an e-mail forward request. onResponse treats a successful JSON
 * body as delivered, retries with the next e-mail method on code 3001, and otherwise attaches an
 * ApiException to the request. onError turns Volley failures into re-enqueued retries, a method
 * fallback or a stored error code. Both paths set keys and record exceptions through d0_2.
 */
package app.email;

import android.net.NetworkInfo;

import androidx.lifecycle.d0_2;

import app.errors.VolleyErrorHandler;

import app.filter.ViewFinder;

import app.ui.listeners.SmsQueue;

import app.util.AppUtils;

import app.volley.JsonListener;

import mapper.ContactMapper;

import api.ApiException;

import api.ApiUtils;

import model.StatusForward;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import app.volley.ErrorListener;

import utils.DeviceUtils;

public final class EmailSendResponseHandler implements JsonListener, ErrorListener {
    /**
     * Used to resend the request with its first e-mail method dropped.
     */
    public final EmailSender sender;
    /**
     * The forward request whose status, attempts and error this handler updates.
     */
    public final StatusForward request;

    public EmailSendResponseHandler(EmailSender sender, StatusForward request) {
        this.sender = sender;
        this.request = request;
    }

    @Override
    public void onResponse(JSONObject object) {
        StatusForward request = this.request;
        EmailSender emailSender  = this.sender;

        try {
            if (DeviceUtils.isSuccess(object)) {
                // Marks the request with status 1 in the shared SmsQueue before the daily counter
                // is raised.
                SmsQueue.getInstance().updateStatus(request, 1);
                // One more e-mail sent through the server today (the free daily limit).
                App.instance.prefManager.addDaySendMessage();
            }
            else {
                // A missing "code" gives -1, which never matches 3001, so the request ends up in
                // the error branch with code -1.
                int code = object.optInt("code", -1);
                // Code 3001 falls back to another method only while one remains; with a single
                // method the error is stored instead.
                if (code == 3001 && request.hasMultipleEmailMethods()) {
                    emailSender.dropFirstMethodAndSend(request);
                }
                else {
                    Exception exc = new Exception("Api error");
                    String message = DeviceUtils.getErrorMessage(object);
                    ApiException exception = new ApiException(exc, message, code);
                    exception.source = "ES_STS_JOR_R";
                    ContactMapper.setError(request, exception);
                    d0_2 crashlytics = App.instance.getAppHelper();
                    String responseText = object.toString();
                    // getClass() throws NullPointerException if getAppHelper() returned null; the
                    // catch below then stores the error on the request.
                    crashlytics.getClass();
                    d0_2.setCrashlyticsKey("response", responseText);
                    d0_2 errorCrashlytics = App.instance.getAppHelper();
                    Exception sendError = new Exception("EmailSender sendToServer error()");
                    errorCrashlytics.getClass();
                    d0_2.recordException(sendError);
                }
            }
        }
        catch (Exception e) {
            // Any exception in the branches above lands here, including those from the status
            // update or the counter. The request gets an ApiException tagged "ES_STS_JOR_TC".
            e.printStackTrace();
            Exception exc2 = new Exception("Request response error");
            ApiException exception2 = new ApiException();
            exception2.error = exc2;
            exception2.source = "ES_STS_JOR_TC";
            ContactMapper.setError(request, exception2);
            ApiUtils.setCustomKey(App.instance, "description", "EmailSender sendToServer error() try/catch");
            d0_2 crashlytics = App.instance.getAppHelper();
            String responseText = object.toString();
            crashlytics.getClass();
            d0_2.setCrashlyticsKey("response", responseText);
            ApiUtils.recordException(App.instance, e);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        StatusForward request = this.request;
        EmailSender emailSender  = this.sender;

        try {
            NetworkResponse networkResponse = volleyError.networkResponse;
            // Only HTTP 401 takes this branch. A null networkResponse, meaning no HTTP reply at
            // all, goes on to the network checks.
            if (networkResponse != null && networkResponse.statusCode == 401) {
                int status = networkResponse.statusCode;
                // A 401 is stored as ApiException code 1006, with the status code kept on the
                // exception and as a key.
                ApiException apiException = new ApiException(volleyError, 1006);
                apiException.source = "ES_STS_JOR_E";
                apiException.statusCode = status;
                d0_2 crashlytics = App.instance.getAppHelper();
                String statusText = String.valueOf(status);
                crashlytics.getClass();
                d0_2.setCrashlyticsKey("status code", statusText);
                ContactMapper.setError(request, apiException);
                VolleyErrorHandler.handleError(volleyError, "EmailSender sendToServer()");
            }
            else {
                // Records the active network's type, subtype and speed, or "isConnected() =
                // false", before the code chooses how to react.
                NetworkInfo networkInfo = ViewFinder.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    d0_2 typeCrashlytics = App.instance.getAppHelper();
                    String typeText = String.valueOf(ViewFinder.getActiveNetworkInfo().getType());
                    typeCrashlytics.getClass();
                    d0_2.setCrashlyticsKey("getType()", typeText);
                    d0_2 subtypeCrashlytics = App.instance.getAppHelper();
                    String subtypeText = String.valueOf(ViewFinder.getActiveNetworkInfo().getSubtype());
                    subtypeCrashlytics.getClass();
                    d0_2.setCrashlyticsKey("getSubType()", subtypeText);
                    d0_2 speedCrashlytics = App.instance.getAppHelper();
                    String speedText = String.valueOf(ViewFinder.isConnectedFast());
                    speedCrashlytics.getClass();
                    d0_2.setCrashlyticsKey("isConnectedFast()", speedText);
                }
                else {
                    d0_2 crashlytics = App.instance.getAppHelper();
                    String connectedText = String.valueOf(false);
                    crashlytics.getClass();
                    d0_2.setCrashlyticsKey("isConnected()", connectedText);
                }
                // Transient failures are retried first. attempts is checked before it is
                // incremented, so a request at 5 attempts is re-enqueued with 6. The next
                // transient failure then falls through to the method fallback or to an error code.
                if (((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError) || (volleyError.getMessage() != null && volleyError.getMessage().contains("java.net.UnknownHostException"))) && request.attempts < 6) {
                    request.incrementAttempts();
                    AppUtils.enqueueForwardWork(request);
                    d0_2 crashlytics = App.instance.getAppHelper();
                    String resendText = String.valueOf(request.attempts);
                    crashlytics.getClass();
                    d0_2.setCrashlyticsKey("resend_count", resendText);
                }
                else if (request.hasMultipleEmailMethods()) {
                    emailSender.dropFirstMethodAndSend(request);
                }
                else if (volleyError.getMessage() != null && volleyError.getMessage().contains("javax.net.ssl.SSLHandshakeException")) {
                    ApiException apiException = new ApiException(volleyError, 57);
                    apiException.source = "ES_STS_JOR_E";
                    ContactMapper.setError(request, apiException);
                }
                else {
                    ApiException apiException = new ApiException(volleyError, 52);
                    apiException.source = "ES_STS_JOR_E";
                    ContactMapper.setError(request, apiException);
                }
            }
            App.instance.getAppHelper().getClass();
            // Every path of the try block records the Volley error, including the 401 branch and
            // queued retries.
            d0_2.recordException(volleyError);
        }
        catch (Exception e) {
            // If handling itself throws, the request is re-enqueued with attempts incremented, but
            // the limit of 6 is not checked.
            ApiUtils.setCustomKey(App.instance, "in", "try and catch");
            if (volleyError != null) {
                d0_2 crashlytics = App.instance.getAppHelper();
                String errorText = volleyError.toString();
                crashlytics.getClass();
                d0_2.setCrashlyticsKey("error", errorText);
            }
            request.incrementAttempts();
            AppUtils.enqueueForwardWork(request);
            VolleyErrorHandler.handleError(volleyError, "EmailSender sendToServer()");
        }
    }
}
