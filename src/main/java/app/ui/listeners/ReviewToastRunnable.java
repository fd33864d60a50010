/*
 * Runs a follow-up step on the review dialog kept in the SmsQueue's target field, which it casts
 * to ReviewDialogFragment. Kind 0 only dismisses the dialog. Any other kind first shows a short
 * toast from a string resource and then dismisses.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.mitenix.smsforwarder.utils.dialogs.ReviewDialogFragment;

public final class ReviewToastRunnable implements Runnable {

    private final SmsQueue holder;
    private final int kind;

    public ReviewToastRunnable(SmsQueue holder, int kind) {
        this.kind = kind;
        this.holder = holder;

    }

    @Override
    public void run() {
        switch (this.kind) {
            default:
                Toast.makeText(((ReviewDialogFragment)this.holder.target).requireContext(), 2131952294, Toast.LENGTH_SHORT).show();
                ((ReviewDialogFragment)this.holder.target).dismiss();
                return;
            case 0:
                ((ReviewDialogFragment)this.holder.target).dismiss();
                return;
        }
    }
}
