/*
 * Click handler for three settings controls, chosen by mode. Mode 0 is a switch tied to the stored
 * password. Mode 1 is a button that shows the SIM identification dialog after a permission check.
 * Any other mode is a button that asks to confirm account deletion, which
 * SettingsDialogClickListener mode 0 then carries out.
 */
package settings.listeners;

import app.ui.listeners.SimIdentificationDialogFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.filter.listeners.DismissListener;
import app.session.SessionHandler;

public final class SettingsClickListener implements View.OnClickListener
{
    public final int mode;
    public final FragmentSettings settings;

    public SettingsClickListener(FragmentSettings settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v)
    {
        switch (this.mode) {
            case 0:
                FragmentSettings settings = this.settings;
                // Mode 0 requires the clicked view to be a CompoundButton; a CompoundButton
                // toggles before its click listener runs, so isChecked is already the new state.
                CompoundButton compoundButton = (CompoundButton) v;
                // Checked with a password goes to passwordVerifyFragment. Checked or unchecked
                // without a password unchecks the switch and opens passwordChangeFragment.
                // Unchecked with a password writes an empty PREF_PASSWORD.
                if (compoundButton.isChecked() && App.instance.prefManager.hasPassword()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("STATE", 375);
                    NavHostFragment.findNavController(settings).navigate(R.id.passwordVerifyFragment, bundle, null);
                    return;
                } else {
                    if (!App.instance.prefManager.hasPassword()) {
                        compoundButton.setChecked(false);
                        NavHostFragment.findNavController(settings).navigate(R.id.passwordChangeFragment, null, null);
                        return;
                    }
                    ((SessionHandler) App.instance.prefManager.prefStore).putStringPref("PREF_PASSWORD", "");
                    return;
                }
            case 1:
                FragmentSettings settings2 = this.settings;
                // When permission is already granted the dialog opens here; otherwise
                // SettingsPermissionCallback mode 2 opens the same dialog from onGranted.
                if (settings2.notificationPermissionRequest.checkOrRequest(new SettingsPermissionCallback(settings2, 2))) {
                    new SimIdentificationDialogFragment().show(settings2.getChildFragmentManager(), "IdSimDialogFragment");
                    return;
                }
                return;
            default:
                FragmentSettings settings3 = this.settings;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(settings3.requireContext());
                // Only the positive button sends the removal request; the negative button's click
                // goes to DismissListener.
                builder.setMessage(R.string.message_delete_account).setPositiveButton(R.string.btn_delete, new SettingsDialogClickListener(settings3, 0)).setNegativeButton(R.string.btn_cancel, new DismissListener(9));
                builder.show();
                return;
        }
    }
}
