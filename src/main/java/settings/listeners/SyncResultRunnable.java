/*
 * Reports an outcome on the settings screen through a MultiCallback whose target must be a
 * SettingsPermissionCallback, such as the one built in its onActivityResult. Mode 0 shows toast
 * type 0 and checks list item 292. Any other mode shows toast type 1 and unchecks that item.
 */
package settings.listeners;

import app.filter.MultiCallback;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.snackbar.Snackbar;

public final class SyncResultRunnable implements Runnable
{
    public final int mode;
    public final MultiCallback holder;

    public SyncResultRunnable(MultiCallback holder, int i1) {
        this.mode = i1;
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        switch (this.mode) {
            case 0:
                MultiCallback multiCallback = this.holder;
                // Both branches stop once the fragment is detached, since getString needs an
                // attached fragment.
                if (((SettingsPermissionCallback) multiCallback.target).settings.isAdded()) {
                    App.instance.showToast(0, ((SettingsPermissionCallback) multiCallback.target).settings.getString(R.string.message_sms_imported));
                    ((SettingsPermissionCallback) multiCallback.target).settings.adapter.setItemChecked(292, true);
                    // The snackbar field may be null here, so it is dismissed only when set.
                    Snackbar snackbar = ((SettingsPermissionCallback) multiCallback.target).settings.snackbar;
                    if (snackbar != null) {
                        snackbar.dismiss();
                        return;
                    }
                    return;
                }
                return;
            default:
                MultiCallback multiCallback2 = this.holder;
                if (((SettingsPermissionCallback) multiCallback2.target).settings.isAdded()) {
                    App.instance.showToast(1, ((SettingsPermissionCallback) multiCallback2.target).settings.getString(R.string.message_import_failed));
                    ((SettingsPermissionCallback) multiCallback2.target).settings.adapter.setItemChecked(292, false);
                    Snackbar snackbar2 = ((SettingsPermissionCallback) multiCallback2.target).settings.snackbar;
                    if (snackbar2 != null) {
                        snackbar2.dismiss();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
