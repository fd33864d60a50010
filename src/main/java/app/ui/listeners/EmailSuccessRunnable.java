/*
 * Runs on the UI thread after an authorization result, and mode picks the branch. Mode 0 dismisses
 * the progress snackbar, shows a success toast and calls selectMethod(292), but only while the
 * fragment is added. Any other mode dismisses the snackbar and shows an error toast.
 */
package app.ui.listeners;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

public final class EmailSuccessRunnable implements Runnable {
    public final EmailMethodCallback callback;

    public final int mode;

    public EmailSuccessRunnable(EmailMethodCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                if (callback.fragment.isAdded()) {
                    if (callback.fragment.snackbar != null) {
                        callback.fragment.snackbar.dismiss();
                    }
                    // The toast comes before selectMethod here, the reverse of the order in
                    // EmailErrorRunnable's success branch.
                    App.instance.showToast(0, callback.fragment.getString(R.string.warn_smtp_success));
                    callback.fragment.selectMethod(292);
                }
                return;
            }
            default: {
                if (callback.fragment.snackbar != null) {
                    callback.fragment.snackbar.dismiss();
                }
                App.instance.showToast(1, callback.fragment.getString(R.string.error_get_gmail_api));
                return;
            }
        }
    }
}
