package callbacks;

import com.android.volley.Response;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import org.json.JSONObject;

import orders.OrderCallback;
import utils.DeviceUtils;

/**
 * Answer of POST /order/restore: once the server has the order, it is no longer kept as unsent, and
 * the callback gets the order's status; a refusal gives an empty string.
 */
public final class ResponseCallback implements Response.Listener<JSONObject> {
    public final int kind;
    public final OrderCallback callback;
    public final CustomPurchase purchase;

    public ResponseCallback(int kind, OrderCallback callback, CustomPurchase purchase) {
        this.kind = kind;
        this.callback = callback;
        this.purchase = purchase;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (DeviceUtils.isSuccess(response)) {
            App.instance.prefManager.removePurchase(purchase);
            callback.onResult(response.optString("status", ""));
        } else {
            callback.onResult("");
        }
    }
}
