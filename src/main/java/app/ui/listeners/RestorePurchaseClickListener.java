/*
 * Handles the two buttons of the purchase-restore dialog, chosen by kind. Kind 0 closes the
 * dialog. Any other kind posts the dialog's stored purchase to the server's order restore endpoint
 * through the app's shared Volley queue. Before sending, it disables the restore button and swaps
 * the content for a progress layout, so the button cannot fire again while the request is under
 * way. An SmsQueue built with kind 1 receives the outcome.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.RestorePurchaseDialog;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;
import com.google.firebase.crashlytics.internal.common.s_2;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiUtils;
import app.email.JsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import callbacks.ResponseCallback;
import utils.DeviceUtils;

public final class RestorePurchaseClickListener implements View.OnClickListener {

    private final RestorePurchaseDialog dialog;
    private final int kind;

    public RestorePurchaseClickListener(RestorePurchaseDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 is the only listed case. Any other value, including 1, takes the default branch,
        // which comes first in the switch.
        switch (this.kind) {
            default:
                ((Button) this.dialog.binding.restoreButton).setEnabled(false);
                ((LinearLayout) this.dialog.binding.progressLayout).setVisibility(View.VISIBLE);
                ((LinearLayout) this.dialog.binding.contentLayout).setVisibility(View.GONE);

                // This callback is called with an empty string if building the parameters throws.
                // It is also wrapped into both the response listener and the error listener of the
                // request below.
                SmsQueue callback = new SmsQueue(this.dialog, 1);
                CustomPurchase purchase = this.dialog.purchase;
                JSONObject params = new JSONObject();
                RequestQueue queue = App.instance.getRequestQueue();
                try {
                    // Auth fields go in first. Then come the device info and the purchase's sku,
                    // order id, token, and purchase time in epoch milliseconds from
                    // Date.getTime().
                    DeviceUtils.putAuthParams(params);
                    params.put("device", DeviceUtils.getDeviceInfo(App.instance));
                    params.put("sku", purchase.sku);
                    params.put("order_id", purchase.orderId);
                    params.put("token", purchase.token);
                    params.put("time", purchase.date.getTime());
                    params.put("restore", false);
                } catch (JSONException e) {
                    callback.onResult("");
                    e.printStackTrace();
                    ApiUtils.logError(App.instance, e);
                }
                String url = ApiUtils.buildUrl("/order/restore", new StringBuilder());
                Request request = new JsonRequest(1, url, params, new ResponseCallback(15, callback, purchase),
                        new s_2(callback, 5), 21);
                // Volley adds the current timeout times the multiplier after each failed try. With
                // 2500 ms and a multiplier of 1.0, the four tries wait 2500, 5000, 10000 and 20000
                // ms.
                request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1.0F));
                queue.add(request);
                return;
            // Kind 0 makes no request and only closes the dialog.
            case 0:
                this.dialog.dismiss();
                return;
        }
    }
}
