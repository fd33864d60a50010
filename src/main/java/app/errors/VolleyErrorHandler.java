package app.errors;

import androidx.lifecycle.d0_2;

import api.ApiUtils;
import utils.DeviceUtils;
import network.RequestCache;
import network.RequestRunnable;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.errors.exceptions.ConnectionChangeAPIException;
import com.mitenix.smsforwarder.utils.errors.exceptions.ConnectionCheckException;
import com.mitenix.smsforwarder.utils.errors.exceptions.ConnectionException;
import com.mitenix.smsforwarder.utils.errors.exceptions.GetOrderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import com.android.volley.NetworkResponse;

public abstract class VolleyErrorHandler {
    /**
     * HTTP statuses that, like a missing response, lead to ConnectionChangeAPIException and start
     * the RequestRunnable thread. contains() boxes the int status for the lookup.
     */
    public static final ArrayList<Integer> retryableErrorCodes = new ArrayList<>(Arrays.asList(400, 404, 429, 500, 501, 502, 503, 504, 505, 524, 525));

    /**
     * Maps a server error code to a user message, with orderType and orderAmount as format
     * arguments where a message takes them. Codes matched nowhere get the final default string,
     * not the one assigned first.
     */
    public static String getErrorMessage(App app, int serverErrorCode, String orderType, String orderAmount) {
        String errorMessage = app.getString(2131951811);
        if (serverErrorCode != 0) {
            amountMessage:
            {
                // 401 ends at the amount message after this block, and so do 302 and 501 through
                // break amountMessage.
                if (serverErrorCode != 401) {
                    if (serverErrorCode != 601) {
                        // 2001 skips both later assignments and returns the string set at the top.
                        if (serverErrorCode != 2001) {
                            fallbackMessage:
                            {
                                // 10005 ends at the message assigned after this block, and so does
                                // 5003 through break fallbackMessage.
                                if (serverErrorCode != 10005) {
                                    if (serverErrorCode != 200) {
                                        if (serverErrorCode != 201) {
                                            if (serverErrorCode != 1001) {
                                                if (serverErrorCode != 1002) {
                                                    if (serverErrorCode == 3001) {
                                                        // Some branches read App.instance instead of the app
                                                        // argument.
                                                        return App.instance.getString(2131952174);
                                                    }
                                                    if (serverErrorCode == 3002) {
                                                        return app.getString(2131952171);
                                                    }
                                                    if (serverErrorCode == 10001) {
                                                        return App.instance.getString(2131952181);
                                                    }
                                                    if (serverErrorCode == 10002) {
                                                        return App.instance.getString(2131952172);
                                                    }
                                                    // Nested switches test groups of codes in turn; each
                                                    // default passes on to the next group.
                                                    sharedMessage:
                                                    switch (serverErrorCode) {
                                                        case 51:
                                                        case 52:
                                                        case 54:
                                                            return app.getString(2131951804, new Object[]{orderType, orderAmount});
                                                        case 53:
                                                            return app.getString(2131951807, new Object[]{orderType, orderAmount});
                                                        case 55:
                                                            return app.getString(2131951808);
                                                        case 56:
                                                            return app.getString(2131951805);
                                                        case 57:
                                                            return app.getString(2131951806);
                                                        case 58:
                                                            return app.getString(2131951809, new Object[]{orderAmount});
                                                        case 59:
                                                            return app.getString(2131951803, new Object[]{orderAmount});
                                                        case 60:
                                                            return app.getString(2131951798);
                                                        default:
                                                            switch (serverErrorCode) {
                                                                case 301:
                                                                    return app.getString(2131951874, new Object[]{orderAmount});
                                                                case 302:
                                                                    break amountMessage;
                                                                // A plain break leaves only this switch, so 303
                                                                // returns the message after it, the same one 502
                                                                // gets.
                                                                case 303:
                                                                    break;
                                                                case 304:
                                                                    return app.getString(2131951885);
                                                                default:
                                                                    switch (serverErrorCode) {
                                                                        case 501:
                                                                            break amountMessage;
                                                                        case 502:
                                                                            return app.getString(2131951887);
                                                                        case 503:
                                                                            return app.getString(2131951870);
                                                                        default:
                                                                            switch (serverErrorCode) {
                                                                                case 1004:
                                                                                    return App.instance.getString(2131952176);
                                                                                // Leaving the labelled switch reaches the 1002
                                                                                // message, so 1005 and 1002 give the same text.
                                                                                case 1005:
                                                                                    break sharedMessage;
                                                                                case 1006:
                                                                                    return app.getString(2131952179);
                                                                                default:
                                                                                    switch (serverErrorCode) {
                                                                                        case 5001:
                                                                                            return app.getString(2131952317);
                                                                                        case 5002:
                                                                                            return app.getString(2131951813);
                                                                                        case 5003:
                                                                                            break fallbackMessage;
                                                                                        case 5004:
                                                                                            return app.getString(2131951812, new Object[]{orderAmount});
                                                                                        // Any code matched nowhere above ends here.
                                                                                        default:
                                                                                            return app.getString(2131952318);
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                            return app.getString(2131951887);
                                                    }
                                                }
                                                return App.instance.getString(2131952180);
                                            }
                                            return App.instance.getString(2131952175);
                                        }
                                        // 201 formats one message with two other strings as its
                                        // arguments.
                                        return app.getString(2131952206, new Object[]{app.getString(2131952237), app.getString(2131952235)});
                                    }
                                    return app.getString(2131952205);
                                }
                            }
                            errorMessage = app.getString(2131951801);
                        }
                        return errorMessage;
                    }
                    return app.getString(2131952224);
                }
            }
            errorMessage = app.getString(2131951886, new Object[]{orderAmount});
        } else {
            // Code 0 has its own message.
            errorMessage = app.getString(2131951878);
        }
        return errorMessage;
    }

    /**
     * Records context keys for the crash report, picks an exception type from method and status,
     * then records that exception.
     */
    public static void handleError(VolleyError error, String method) {
        App.instance.getAppHelper();
        d0_2.setCrashlyticsKey("language", Locale.getDefault().toString());
        App.instance.getAppHelper();
        String deviceName = DeviceUtils.getDeviceName(App.instance);
        d0_2.setCrashlyticsKey("device", deviceName);
        ApiUtils.setCustomKey(App.instance, "method", method);
        App.instance.getAppHelper();
        String message = error.getMessage();
        d0_2.setCrashlyticsKey("volleyError", message);
        NetworkResponse networkResponse = error.networkResponse;
        // A failure without a response leaves responseCode unset.
        if (networkResponse != null) {
            App.instance.getAppHelper();
            String valueOf = String.valueOf(networkResponse.statusCode);
            d0_2.setCrashlyticsKey("responseCode", valueOf);
        }
        ConnectionException connectionException = new ConnectionException(error);
        // Method names must match these strings exactly. They are checked first, so those two
        // calls never start the request thread, whatever the status.
        if (method.equals("AuthorizationRequests checkAlternatives()")) {
            connectionException = new ConnectionCheckException(error);
        } else if (method.equals("OrderRequest getOrder()")) {
            connectionException = new GetOrderException(error);
        } else if (networkResponse == null || retryableErrorCodes.contains(networkResponse.statusCode)) {
            // reads RequestCache before the request thread is started
            ArrayList requests = RequestCache.requests;
            // Started on a new thread, so the caller does not wait on it. This happens only when
            // there is no response or the status is in the retryable list.
            new Thread(new RequestRunnable(false)).start();
            connectionException = new ConnectionChangeAPIException(error);
        }
        App.instance.getAppHelper();
        // Exactly one exception is recorded per call.
        d0_2.recordException(connectionException);
    }
}
