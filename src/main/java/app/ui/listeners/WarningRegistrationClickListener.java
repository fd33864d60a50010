/*
 * Returns the user's answer from a registration warning dialog to the screen that opened it. It
 * writes a "key" entry into the SavedStateHandle of the previous back stack entry and then closes
 * the dialog. Kind 0 writes "true", and any other kind writes an empty string.
 */
package app.ui.listeners;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.utils.dialogs.WarningRegistrationDialogFragment;

public final class WarningRegistrationClickListener implements View.OnClickListener {

    private final WarningRegistrationDialogFragment fragment;
    private final int kind;

    public WarningRegistrationClickListener(WarningRegistrationDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            default:
                // getPreviousBackStackEntry() returns null when the dialog is the only destination
                // on the stack. In that case this call throws NullPointerException before the
                // dialog can close.
                NavHostFragment.findNavController(this.fragment).getPreviousBackStackEntry().getSavedStateHandle().set("key", "");
                this.fragment.dismissAllowingStateLoss();
                return;

            case 0:
                NavHostFragment.findNavController(this.fragment).getPreviousBackStackEntry().getSavedStateHandle().set("key", "true");
                this.fragment.dismissAllowingStateLoss();
        }
    }
}
