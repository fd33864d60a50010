/*
 * Runnable that hides the subscriptions fragment's progress indicator. It reaches the fragment
 * through the SubsCallback stored as the MultiCallback's payload, and both kinds do the same work.
 */
package subscriptions.ui;

import app.filter.MultiCallback;

public final class ReloadRunnable implements Runnable {
    public final MultiCallback owner;

    public ReloadRunnable(MultiCallback tempData, int id) {
        this.kind = id;
        this.owner = tempData;
    }

    public final int kind;

    @Override
    public final void run() {
        // The payload must be a SubsCallback, or the cast throws ClassCastException when this
        // runs.
        switch (this.kind) {
            case 0:
                ((SubsCallback) this.owner.payload).fragment.bindingHolder.hideProgress();
                return;
            default:
                ((SubsCallback) this.owner.payload).fragment.bindingHolder.hideProgress();
                return;
        }
    }
}
