/*
 * STAND-IN for a store billing client (what App.getBilling() returns). The project holds no store
 * billing library and no store can be reached here, so this is NOT a billing client: it always
 * answers "unpaid". There is no new store purchase (a CustomPurchase without an order id), no
 * store order waiting to be sent, and nothing to restore. It never writes PREF_PREMIUM: premium is
 * decided only by the app's server (/account/check, see SessionHandler).
 */
package stubs;

import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public final class BillingStandIn {
    /** Set when the server reported an order for the signed-in user; nothing reads it. */
    public boolean subscribed;
    /** Set by the subscription screen after its restore check; nothing reads it. */
    public boolean restorePending;

    /** The current store purchase: none, so a purchase without an order id. */
    public Single<CustomPurchase> purchaseSource() {
        return Single.just(new CustomPurchase());
    }

    /** Store purchases not yet sent to the server: none. */
    public Single<List<CustomPurchase>> stateSource() {
        return Single.just(new ArrayList<>());
    }

    public void setRestorePending(boolean pending) {
        restorePending = pending;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
