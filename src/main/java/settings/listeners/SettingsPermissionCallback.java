package settings.listeners;

import app.filter.MultiCallback;

import app.ui.listeners.SimIdentificationDialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.snackbar.Snackbar;

import app.actions.OpenSettingsClickListener;
import app.core.DialogUtils;
import app.permissions.PermissionCallback;
import app.result.ResultCallback;
import app.result.ResultData;
import analytics.EventLog;

/**
 * A mode of 1 serves the contact sync switch; any other mode opens the SIM dialog and ignores
 * permission results.
 */
public final class SettingsPermissionCallback implements ResultCallback, PermissionCallback
{
    public final int mode;
    public final FragmentSettings settings;

    public SettingsPermissionCallback(FragmentSettings settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    private final void handleChecked(boolean isChecked) {}

    @Override
    public final void onGmailAccountSelected(Object result)
    {
        ResultData account = (ResultData) result;
        EventLog.log(100020, "ACCESS GMAIL API onActivityResult() called");
        // The Gmail result goes to gmailAuth with a MultiCallback that points back at this object.
        App.instance.gmailAuth.handleResult(account, new MultiCallback(this, 16));
    }

    @Override
    public final void showSimDialog()
    {
        switch (this.mode) {
            case 1:
                ((MaterialSwitch) this.settings.binding.switchSyncContacts).setChecked(true);
                return;
            default:
                new SimIdentificationDialogFragment().show(this.settings.getChildFragmentManager(), "IdSimDialogFragment");
                return;
        }
    }

    @Override
    public final void showPermissionResult(boolean isGranted)
    {
        // Only mode 1 reacts; a duration of -2 keeps the snackbar until the user acts.
        switch (this.mode) {
            case 1:
                FragmentSettings settings = this.settings;
                if (isGranted) {
                    Snackbar snackbar = Snackbar.make(settings.requireView(), R.string.btn_reset, -2);
                    snackbar.setAction(R.string.btn_accept, new OpenSettingsClickListener());
                    snackbar.show();
                    return;
                }
                DialogUtils.buildErrorDialog(settings.requireContext(), 1007).show();
                return;
            default:
                return;
        }
    }
}
