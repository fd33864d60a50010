/*
 * STAND-IN for a store billing client (what App.getBilling() returns). The project holds no store
 * billing library and no store can be reached here, so this is NOT a billing client: it always
 * answers "unpaid". There is no new store purchase (a CustomPurchase without an order id); the
 * orders waiting to be sent are the app's own order store (PREF_ORDERS, kept by InsertOrderListener),
 * which the subscription screen offers to restore. It never writes PREF_PREMIUM: premium is
 * decided only by the app's server (/account/check, see SessionHandler).
 */
package stubs;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import java.util.List;

import io.reactivex.Single;

public final class BillingStandIn {
    /** The current store purchase: none, so a purchase without an order id. */
    public Single<CustomPurchase> purchaseSource() {
        return Single.just(new CustomPurchase());
    }

    /** Orders not yet taken by the server: the app's order store (PREF_ORDERS). */
    @SuppressWarnings("unchecked")
    public Single<List<CustomPurchase>> stateSource() {
        return Single.fromCallable(() -> (List<CustomPurchase>) App.instance.prefManager.getOrdersFlow().getValue());
    }

    /** The subscription screen reports its restore check; a store would keep it, nothing here reads it. */
    public void setRestorePending(boolean pending) {
    }

    /** The server reported an order for the signed-in user; nothing here reads it. */
    public void setSubscribed(boolean subscribed) {
    }
}
