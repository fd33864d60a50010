/*
 * Runnable that hides the subscriptions fragment's progress indicator. It reaches the fragment as
 * the target of the DispatchTask stored in the MultiCallback's payload, and both kinds do the same
 * work.
 */
package subscriptions.ui;

import app.filter.MultiCallback;
import app.sms.DispatchTask;

import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

public final class SubsRefreshRunnable implements Runnable {
    public final int kind;
    public final MultiCallback owner;

    public SubsRefreshRunnable(MultiCallback subsClickListener, int id) {
        this.kind = id;
        this.owner = subsClickListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The payload must be a DispatchTask whose target is a FragmentNewSubs; otherwise
                // ClassCastException is thrown when the runnable runs, not when it is built.
                FragmentNewSubs fragment = (FragmentNewSubs) ((DispatchTask) this.owner.payload).target;
                fragment.bindingHolder.hideProgress();
                return;
            default:
                FragmentNewSubs fragment2 = (FragmentNewSubs) ((DispatchTask) this.owner.payload).target;
                fragment2.bindingHolder.hideProgress();
                return;
        }
    }
}
