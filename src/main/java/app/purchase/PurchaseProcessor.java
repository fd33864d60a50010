package app.purchase;

import android.util.Log;

import api.ApiUtils;

import app.email.JsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import utils.DeviceUtils;

import listeners.FilterModel;

import org.json.JSONException;
import org.json.JSONObject;

import orders.InsertOrderListener;

/**
 * Sends a new purchase order to the app's server ("/order/insert"). InsertOrderListener keeps the
 * order for a later resend when the server does not take it, and reports to the callback, which
 * may be null.
 */
public final class PurchaseProcessor {
    public static void sendPurchase(CustomPurchase purchase, FilterModel callback) {
        Log.d("APPLOG", "OrderRequest insertOrder() " + purchase);
        String url = ApiUtils.buildUrl("/order/insert", new StringBuilder());
        JSONObject body = purchase.toJson();
        RequestQueue queue = App.instance.getRequestQueue();
        // A failure here is logged and the order is still sent with the fields already set.
        try {
            DeviceUtils.putAuthParams(body);
        } catch (JSONException e) {
            e.printStackTrace();
            ApiUtils.logException(App.instance, e);
        }
        // 22 only tells this call site apart from the other JSON requests.
        JsonRequest request = new JsonRequest(1, url, body, new InsertOrderListener(purchase, callback),
                new InsertOrderListener(purchase, callback), 22);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        queue.add(request);
    }
}
