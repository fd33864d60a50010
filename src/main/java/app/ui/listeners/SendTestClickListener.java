/*
 * Turns the typed text of the test dialog into a queued test message through the shared SmsQueue
 * singleton, then closes the dialog. If the fragment still has a context, it also shows a snackbar
 * confirmation.
 */
package app.ui.listeners;

import android.view.View;

import com.mitenix.smsforwarder.utils.dialogs.SendTestDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Kind 0 only closes the dialog. Any other kind copies the typed text into the test message and
 * queues it for the filter set alone.
 */
public final class SendTestClickListener implements View.OnClickListener {

    private final SendTestDialogFragment fragment;
    private final int kind;

    public SendTestClickListener(SendTestDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            default:
                this.fragment.testMessage.message = ((TextInputEditText) this.fragment.binding.messageInput).getText().toString();
                // The fragment's filterSet id is passed with the message, and that is what ties
                // the test to that one set.
                SmsQueue.getInstance().enqueue(this.fragment.testMessage, this.fragment.filterSet.id);
                // getContext() is null once the fragment is detached. This check keeps
                // requireActivity() and getString() from throwing in that case, and the message
                // has already been queued either way.
                if (this.fragment.getContext() != null) {
                    Snackbar.make(this.fragment.requireActivity().getWindow().getDecorView().findViewById(android.R.id.content), this.fragment.getString(2131952314), Snackbar.LENGTH_LONG).show();
                }
                // dismissAllowingStateLoss() closes the dialog even after the activity has saved
                // its state. In that case a plain dismiss() would throw IllegalStateException.
                this.fragment.dismissAllowingStateLoss();
                return;

            case 0:
                this.fragment.dismissAllowingStateLoss();
        }
    }
}
