package orders;

import helpers.ApiUtils;

import android.util.Log;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.requests.orders.OrderResendWorker;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import work.Constraints;
import work.NetworkType;
import work.OneTimeRequestBuilder;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import network.NetworkRequest;

import collections.CollectionUtils;

import workspec.WorkSpecData;

import org.json.JSONObject;

import device.DeviceUtils;

import app.volley.ErrorListener;
import app.volley.JsonListener;

import models.FilterModel;

import analytics.EventLog;

import app.errors.VolleyErrorHandler;

public final class InsertOrderListener implements JsonListener, ErrorListener {

  public final CustomPurchase purchase;
  public final FilterModel orderCallback;

  public InsertOrderListener(CustomPurchase purchase, FilterModel orderCallback) {
    this.purchase = purchase;
    this.orderCallback = orderCallback;
  }

  @Override
  public void onResponse(JSONObject response) {
    Log.d("ACME", response.toString());

    try {
      // On success the stored purchase is removed and cleared. Every failure path below keeps it
      // with addPurchaseOrder instead, so it stays available to be sent again.
      if (DeviceUtils.isSuccess(response)) {
        EventLog.log(10001, "OrderRequest: заказ успешно ушёл");
        App.instance.prefManager.setEndPWindowShown(false);
        App.instance.prefManager.removePurchase(purchase);
        App.instance.prefManager.clearCurrentPurchase(purchase);

        // orderCallback may be null, so every call to it is guarded.
        if(orderCallback != null) orderCallback.onSuccess("");
      } else {
        App.instance.prefManager.addPurchaseOrder(purchase);
        App.instance.getCrashReporter().o("FreeTimeHelper update order server error()");
        App.instance.getCrashReporter().u("insertOrder", "insertOrder");
        // A response without a code field is reported as -1.
        App.instance.getCrashReporter().r(new Exception("Error code - " + response.optInt("code", -1)));
        if(orderCallback != null) orderCallback.onFailure("");
      }
    } catch (Exception e) {
      App.instance.prefManager.addPurchaseOrder(purchase);
      if(orderCallback != null) orderCallback.onFailure("");
      App.instance.getCrashReporter().o("FreeTimeHelper update order JSONexception error()");
      ApiUtils.setCustomKey(App.instance, "insertOrder", "insertOrder");
      ApiUtils.recordException(App.instance, e);
    }
  }

  @Override
  public void onError(VolleyError error) {
    // The purchase is stored again before anything else, so a network failure does not lose the
    // order.
    App.instance.prefManager.addPurchaseOrder(purchase);
    if(orderCallback != null) orderCallback.onFailure("");

    App.instance.getCrashReporter().o("FreeTimeHelper update order error()");
    VolleyErrorHandler.handleError(error, "OrderRequest insertOrder()");

    // Build a delayed resend request restricted to an unmetered network
    try {
      Object defaultRequest = NetworkRequest.DEFAULT;
      NetworkType defaultNetworkType = NetworkType.NOT_REQUIRED;
      LinkedHashSet triggers = new LinkedHashSet<>();
      Constraints constraints = new Constraints(new NetworkRequest(null), NetworkType.UNMETERED,
              false, false, false, false, -1L, -1L, CollectionUtils.toSet(triggers));

      OneTimeRequestBuilder workerOrder = new OneTimeRequestBuilder(OrderResendWorker.class);
      ((WorkSpecData) workerOrder.spec).constraints = constraints;
      workerOrder.addTag("orderResend")
              .setInitialDelay(1L, TimeUnit.MINUTES)
              .build();
    } catch (Exception e) {
      // If building the resend request fails, the error is recorded along with the purchase JSON
      // and is not thrown out of onError.
      App.instance.getCrashReporter().u("order", purchase.toJson().toString());
      ApiUtils.recordException(App.instance, e);
    }
  }
}
