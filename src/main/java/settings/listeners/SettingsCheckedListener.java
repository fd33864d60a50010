/*
 * Handles two settings switches, chosen by mode. Mode 0 stores PREF_SYNC_CONTACTS only when the
 * permission check passes at once; otherwise it unchecks the switch while
 * SettingsPermissionCallback mode 1 waits for the result. Any other mode stores
 * PREF_NOTIFICATION_SERVICE true when the switch is turned on. When it is turned off, this code
 * only asks for confirmation, and SettingsDialogClickListener mode 1 writes the preference as
 * false on confirm.
 */
package settings.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import app.filter.listeners.DismissListener;
import app.session.SessionHandler;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    public final int mode;
    public final FragmentSettings settings;

    public SettingsCheckedListener(FragmentSettings settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (this.mode) {
            case 0:
                FragmentSettings settings = this.settings;
                if (settings.permissionRequest.checkOrRequest(new SettingsPermissionCallback(settings, 1))) {
                    ((SessionHandler) App.instance.prefManager.prefStore).putBooleanPref("PREF_SYNC_CONTACTS", isChecked);
                    return;
                }
                // The switch stays off until permission arrives; onGranted in mode 1 then checks
                // primarySwitch again.
                buttonView.setChecked(false);
                return;
            default:
                FragmentSettings settings2 = this.settings;
                if (isChecked) {
                    ((SessionHandler) App.instance.prefManager.prefStore).putBooleanPref("PREF_NOTIFICATION_SERVICE", true);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(settings2.requireContext());
                // Cancelling the dialog re-checks the switch through RevertCheckOnCancelListener,
                // while confirming goes to SettingsDialogClickListener mode 1.
                builder.setMessage(R.string.message_disable_proc).setPositiveButton(R.string.btn_confirm, new SettingsDialogClickListener(settings2, 1)).setNegativeButton(R.string.btn_cancel, new DismissListener(5)).setOnCancelListener(new RevertCheckOnCancelListener(buttonView));
                builder.create().show();
                return;
        }
    }
}
