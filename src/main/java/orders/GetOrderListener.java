package orders;

import helpers.ApiUtils;

import subscriptions.ui.SubsCallback;

import android.util.Log;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import app.errors.VolleyErrorHandler;

import org.json.JSONObject;

import device.DeviceUtils;

import app.volley.ErrorListener;
import app.volley.JsonListener;

public final class GetOrderListener implements JsonListener, ErrorListener {

  public final SubsCallback callback;

  public GetOrderListener(SubsCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {

      Log.d("ACME", "getOrder() response " + response.toString());

      // Both branches pass the raw response to onResponse, so the caller must check the body
      // itself. A non-success response is also sent to the crash reporter.
      if (DeviceUtils.isSuccess(response)) {
        callback.onResponse(response.toString());
      } else {
        callback.onResponse(response.toString());
        App.instance.getCrashReporter().u("registration", "registration");
        App.instance.getCrashReporter().u("response", response.toString());
        App.instance.getCrashReporter().r(new Exception("AuthorizationRequests getOrder error()"));
      }
    } catch (Exception e) {
      // Any exception while handling the response ends in onFailure with the generic error text,
      // and onResponse is not called.
      callback.onFailure(DeviceUtils.errorText(null));
      ApiUtils.setCustomKey(App.instance, "registration", "registration");
      ApiUtils.setCustomKey(App.instance, "description", "AuthorizationRequests getOrder error() try/catch");
      App.instance.getCrashReporter().u("response", response.toString());
      ApiUtils.recordException(App.instance, e);
    }
  }

  @Override
  public void onError(VolleyError error) {
    String s = DeviceUtils.errorText(null);
    callback.onFailure(s);
    VolleyErrorHandler.handleError(error, "OrderRequest getOrder()");
  }
}
