/*
 * Reports the outcome of an operation on the settings screen, reaching FragmentSettings through a
 * MultiCallback whose target must be a SettingsHolder. Mode 0 takes the positive path (toast type
 * 0, list item 292 checked), and only while the fragment is added. Any other mode takes the
 * negative path (toast type 1, item 292 unchecked) without that check. Both paths dismiss the
 * fragment's snackbar.
 */
package settings.listeners;

import app.filter.MultiCallback;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.snackbar.Snackbar;

public final class DismissRunnable implements Runnable
{
    /**
     * Selects the branch in run: 0 for the positive path, every other value for the negative one.
     */
    public final int mode;
    public final MultiCallback holder;

    public DismissRunnable(MultiCallback holder, int i1) {
        this.mode = i1;
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        switch (this.mode) {
            case 0:
                MultiCallback multiCallback = this.holder;
                // Skips all UI work once the fragment is detached, since getString needs an
                // attached fragment.
                if (((SettingsHolder) multiCallback.target).settings.isAdded()) {
                    ((SettingsHolder) multiCallback.target).settings.snackbar.dismiss();
                    App.instance.showToast(0, ((SettingsHolder) multiCallback.target).settings.getString(R.string.message_sms_imported));
                    ((SettingsHolder) multiCallback.target).settings.adapter.setItemChecked(292, true);
                    Snackbar snackbar = ((SettingsHolder) multiCallback.target).settings.snackbar;
                    if (snackbar != null) {
                        snackbar.dismiss();
                        return;
                    }
                    return;
                }
                return;
            default:
                // This branch calls dismiss on settings.snackbar before any null check, so the
                // field must be set when this mode runs.
                MultiCallback multiCallback2 = this.holder;
                ((SettingsHolder) multiCallback2.target).settings.snackbar.dismiss();
                ((SettingsHolder) multiCallback2.target).settings.adapter.setItemChecked(292, false);
                App.instance.showToast(1, ((SettingsHolder) multiCallback2.target).settings.getString(R.string.message_import_error));
                Snackbar snackbar2 = ((SettingsHolder) multiCallback2.target).settings.snackbar;
                if (snackbar2 != null) {
                    snackbar2.dismiss();
                    return;
                }
                return;
        }
    }
}
