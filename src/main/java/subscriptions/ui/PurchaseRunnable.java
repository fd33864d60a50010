/*
 * Two-mode runnable that moves a purchase from the billing stream toward the server. Mode 0 is
 * posted to the UI thread by SubsCallback.accept. It either hides the progress indicator when
 * there is no purchase or order ID, or shows a row and schedules mode 1 two seconds later. Mode 1
 * sends the purchase through PurchaseProcessor with a MultiCallback built on the same
 * SubsCallback.
 */
package subscriptions.ui;

import android.os.Handler;
import android.util.Log;

import app.filter.MultiCallback;
import app.purchase.PurchaseProcessor;
import app.ui.MainScreenBinding;

import com.mitenix.smsforwarder.utils.stores.CustomPurchase;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

public final class PurchaseRunnable implements Runnable {
    public final SubsCallback owner;
    public final CustomPurchase purchase;
    public final int kind;

    public PurchaseRunnable(SubsCallback tempData, CustomPurchase customPurchase, int id) {
        this.kind = id;
      this.owner=tempData;
        this.purchase = customPurchase;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SubsCallback data = this.owner;
                FragmentNewSubs fragment = data.fragment;
                CustomPurchase customPurchase = this.purchase;
                // A null purchase, or one without an order ID, counts as nothing to send, so only
                // the progress indicator is cleared.
                if (customPurchase == null || customPurchase.orderId == null) {
                    MultiCallback localBinding = fragment.bindingHolder;
                    if (localBinding != null) {
                        localBinding.hideProgress();
                    }
                } else {
                    Log.d("APPLOG", "NewOrdersForSendLive: " + customPurchase.toString());
                    // The row update and the delayed send happen only while the fragment is
                    // attached to its activity.
                    if (fragment.isAdded()) {
                        MainScreenBinding localBinding2 = (MainScreenBinding) fragment.bindingHolder.payload;
                        localBinding2.rowNine.setVisibility(0);
                        // new Handler() binds to the current thread's looper, which is the main
                        // thread because mode 0 arrives through runOnUiThread; the delay is 2000
                        // milliseconds.
                        new Handler().postDelayed(new PurchaseRunnable(data, customPurchase, 1), 2000L);
                    }
                }
                return;
            default:
                // Every kind other than 0 ends up here and sends the purchase held by this
                // runnable.
                SubsCallback data2 = this.owner;

                PurchaseProcessor.sendPurchase(this.purchase, new MultiCallback(data2, 23));
                return;
        }
    }
}
