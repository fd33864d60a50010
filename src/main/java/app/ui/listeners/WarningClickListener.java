/*
 * Handles the two buttons of a warning dialog. Kind 0 just closes it. Any other kind calls
 * finishAffinity() on the host activity, which finishes that activity together with the activities
 * below it in the same task that share its affinity.
 */
package app.ui.listeners;

import android.view.View;

import com.mitenix.smsforwarder.utils.dialogs.WarningDialogFragment;

public final class WarningClickListener implements View.OnClickListener {

    private final WarningDialogFragment fragment;
    private final int kind;

    public WarningClickListener(WarningDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            default:
                this.fragment.requireActivity().finishAffinity();
                return;

            case 0:
                this.fragment.dismissAllowingStateLoss();
        }
    }
}
