/*
 * Click handler for the auth-required dialog, with one instance per button sharing the same
 * dialog. Mode 0 moves from the dialog to a fixed navigation destination, and any other mode
 * closes the dialog.
 */
package app.ui.listeners;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.utils.dialogs.AuthRequireDialogFragment;

public final class AuthRequireClickListener implements View.OnClickListener {
    public final int mode;
    public final AuthRequireDialogFragment fragment;

    public AuthRequireClickListener(AuthRequireDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                AuthRequireDialogFragment fragment = this.fragment;
                NavHostFragment.findNavController(fragment).navigate(2131296371, null, null);
                return;
            default:
                // dismissAllowingStateLoss lets the close go through even after the host's state
                // has already been saved.
                this.fragment.dismissAllowingStateLoss();
                return;
        }
    }

}
