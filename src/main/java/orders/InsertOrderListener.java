/*
 * Handles the server reply to sending one purchase order. On success, the purchase is cleared from
 * the stored preferences and onSuccess is reported. A non-success body, an exception while
 * handling the reply, or a network error instead stores the purchase through addPurchaseOrder,
 * reports onError and records the failure. A network error also schedules a one-time
 * OrderResendWorker job.
 */
package orders;

import api.ApiUtils;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.requests.orders.OrderResendWorker;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import androidx.lifecycle.d0_2;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import utils.DeviceUtils;


import listeners.FilterModel;

import analytics.EventLog;

import app.errors.VolleyErrorHandler;

public final class InsertOrderListener implements Response.Listener<JSONObject>, Response.ErrorListener {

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
      if (DeviceUtils.isSuccess(response)) {
        EventLog.log2(10001, "OrderRequest: заказ успешно ушёл");
        App.instance.prefManager.setEndPWindowShown(false);
        App.instance.prefManager.removePurchase(purchase);
        App.instance.prefManager.clearCurrentPurchase(purchase);

        // The callback may be null, so each call site checks it, and the message passed is always
        // empty.
        if(orderCallback != null) orderCallback.onSuccess("");
      } else {
        App.instance.prefManager.addPurchaseOrder(purchase);
        d0_2.Companion.logToCrashlytics("FreeTimeHelper update order server error()");
        d0_2.Companion.setCrashlyticsKey("insertOrder", "insertOrder");
        // The server's code field goes into the recorded exception, or -1 when the response has
        // none, giving "Error code - -1".
        d0_2.Companion.recordException(new Exception("Error code - " + response.optInt("code", -1)));
        if(orderCallback != null) orderCallback.onError("");
      }
    } catch (Exception e) {
      // Reached if any step above throws, which can happen after some success-path preference
      // changes have already run; the purchase is then stored again as on failure.
      App.instance.prefManager.addPurchaseOrder(purchase);
      if(orderCallback != null) orderCallback.onError("");
      d0_2.Companion.logToCrashlytics("FreeTimeHelper update order JSONexception error()");
      ApiUtils.setCustomKey(App.instance, "insertOrder", "insertOrder");
      ApiUtils.recordException(App.instance, e);
    }
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    App.instance.prefManager.addPurchaseOrder(purchase);
    if(orderCallback != null) orderCallback.onError("");

    d0_2.Companion.logToCrashlytics("FreeTimeHelper update order error()");
    VolleyErrorHandler.handleError(error, "OrderRequest insertOrder()");

    // Build a delayed resend request restricted to an unmetered network
    try {
      // The resend job waits for an unmetered network and for an initial delay of one minute, and
      // carries the tag orderResend.
      Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build();

      OneTimeWorkRequest.Builder workerOrder = new OneTimeWorkRequest.Builder(OrderResendWorker.class);
      workerOrder.setConstraints(constraints);
      WorkManager.getInstance(App.instance).enqueue(workerOrder.addTag("orderResend")
              .setInitialDelay(1L, TimeUnit.MINUTES)
              .build());
    } catch (Exception e) {
      // If scheduling fails, the purchase's JSON is attached to the recorded exception; the
      // purchase itself was already stored above.
      d0_2.Companion.setCrashlyticsKey("order", purchase.toJson().toString());
      ApiUtils.recordException(App.instance, e);
    }
  }
}
