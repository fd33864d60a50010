package orders;

import api.ApiUtils;

import subscriptions.ui.SubsCallback;

import android.util.Log;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import app.errors.VolleyErrorHandler;

import org.json.JSONObject;

import utils.DeviceUtils;

import com.android.volley.Response;

import androidx.lifecycle.d0_2;

public final class GetOrderListener implements Response.Listener<JSONObject>, Response.ErrorListener {

  public final SubsCallback callback;

  public GetOrderListener(SubsCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {

      Log.d("ACME", "getOrder() response " + response.toString());

      // Both branches pass the raw response to onResult, so the caller must check the body
      // itself. A non-success response is also sent to the crash reporter.
      if (DeviceUtils.isSuccess(response)) {
        callback.onResult(response.toString());
      } else {
        callback.onResult(response.toString());
        d0_2.Companion.setCrashlyticsKey("registration", "registration");
        d0_2.Companion.setCrashlyticsKey("response", response.toString());
        d0_2.Companion.recordException(new Exception("AuthorizationRequests getOrder error()"));
      }
    } catch (Exception e) {
      // Any exception while handling the response ends in onError with the generic error text,
      // and onResult is not called.
      callback.onError(DeviceUtils.getErrorMessage(null));
      ApiUtils.setCustomKey(App.instance, "registration", "registration");
      ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests getOrder error() try/catch");
      d0_2.Companion.setCrashlyticsKey("response", response.toString());
      ApiUtils.recordException(App.instance, e);
    }
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    String s = DeviceUtils.getErrorMessage(null);
    callback.onError(s);
    VolleyErrorHandler.handleError(error, "OrderRequest getOrder()");
  }
}
