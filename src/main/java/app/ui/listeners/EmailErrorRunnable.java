/*
 * Runs on the UI thread to report how an authorization request from the email method dialog ended,
 * and mode picks the branch. Mode 0 shows a success toast and calls selectMethod(292), and any
 * other mode shows an error toast. Both branches first dismiss the fragment's progress snackbar if
 * one is set.
 */
package app.ui.listeners;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

public final class EmailErrorRunnable implements Runnable {
    public final EmailMethodCallback callback;

    public final int mode;

    public EmailErrorRunnable(EmailMethodCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The isAdded check comes first because getString and selectMethod need an
                // attached fragment, so a detached one gets no toast and no change.
                if (callback.fragment.isAdded()) {
                    if (callback.fragment.snackbar != null) {
                        callback.fragment.snackbar.dismiss();
                    }
                    callback.fragment.selectMethod(292);
                    App.instance.showToast(0, callback.fragment.getString(R.string.warn_smtp_success));
                }
                return;
            }
            default: {
                if (callback.fragment.isAdded()) {
                    if (callback.fragment.snackbar != null) {
                        callback.fragment.snackbar.dismiss();
                    }
                    App.instance.showToast(1, callback.fragment.getString(R.string.error_get_smtp));
                }
                return;
            }
        }
    }
}
