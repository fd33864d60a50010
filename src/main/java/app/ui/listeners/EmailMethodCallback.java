/*
 * Receives the outcome of an authorization request and moves the reaction onto the UI thread
 * through the fragment's activity. Mode 0 posts an EmailErrorRunnable and any other mode posts an
 * EmailSuccessRunnable. The posted runnable gets mode 0 on success and mode 1 on failure.
 */
package app.ui.listeners;

import auth.AuthCallback;
import com.mitenix.smsforwarder.utils.dialogs.EmailMethodSelectDialogFragment;

public final class EmailMethodCallback implements AuthCallback {
    public final EmailMethodSelectDialogFragment fragment;

    public final int mode;

    public EmailMethodCallback(EmailMethodSelectDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Runnable mode 1 selects the error-toast branch of whichever runnable is posted.
     */
    @Override
    public void onFailure() {
        switch (mode) {
            case 0: {
                // requireActivity throws if the fragment is detached. Both failure paths
                // check isAdded before calling it.
                if (fragment.isAdded()) {
                    fragment.requireActivity().runOnUiThread(new EmailErrorRunnable(this, 1));
                }
                return;
            }
            default: {
                if (fragment.isAdded()) {
                    fragment.requireActivity().runOnUiThread(
                            new EmailSuccessRunnable(this, 1)
                    );
                }
                return;
            }
        }
    }

    /**
     * Runnable mode 0 selects the success branch, which dismisses the snackbar, shows a success
     * toast and calls selectMethod(292).
     */
    @Override
    public void onSuccess() {
        switch (mode) {
            case 0: {
                fragment.requireActivity().runOnUiThread(new EmailErrorRunnable(this, 0));
                return;
            }
            default: {
                fragment.requireActivity().runOnUiThread(new EmailSuccessRunnable(this, 0));
                return;
            }
        }
    }
}
