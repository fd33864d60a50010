/*
 * Acts as both an activity-result callback and a permission callback for the settings screen.
 * onActivityResult forwards the ActivityResult to App.instance.settingsState with a MultiCallback
 * targeting this object, the shape SyncResultRunnable expects. Mode 1, from
 * SettingsCheckedListener, checks primarySwitch on grant and reports a denial. Mode 2, from
 * SettingsClickListener, opens the SIM identification dialog on grant and ignores a denial.
 */
package settings.listeners;

import app.filter.MultiCallback;

import app.ui.listeners.SimIdentificationDialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.snackbar.Snackbar;

import app.actions.OpenSettingsClickListener;
import app.core.ComplexColor;
import app.permissions.PermissionCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import analytics.EventLog;

public final class SettingsPermissionCallback implements ActivityResultCallback, PermissionCallback
{
    public final int mode;
    public final FragmentSettings settings;

    public SettingsPermissionCallback(FragmentSettings settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    private final void handleChecked(boolean isChecked) {}

    @Override
    public final void onActivityResult(Object result)
    {
        // The result must be an ActivityResult, or this cast throws ClassCastException.
        ActivityResult account = (ActivityResult) result;
        EventLog.log2(100020, "ACCESS GMAIL API onActivityResult() called");
        // The Gmail result goes to the Gmail client with a MultiCallback that points back at this
        // object.
        App.instance.settingsState.handleAuthorizationResult(account, new MultiCallback(this, 16));
    }

    @Override
    public final void onGranted()
    {
        switch (this.mode) {
            case 1:
                ((MaterialSwitch) this.settings.binding.primarySwitch).setChecked(true);
                return;
            // Every mode other than 1 lands here and shows the dialog.
            default:
                new SimIdentificationDialogFragment().show(this.settings.getChildFragmentManager(), "IdSimDialogFragment");
                return;
        }
    }

    @Override
    public final void onDenied(boolean permanently)
    {
        switch (this.mode) {
            case 1:
                FragmentSettings settings = this.settings;
                if (permanently) {
                    // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the message stays up until it
                    // is dismissed; its action button runs OpenSettingsClickListener.
                    Snackbar snackbar = Snackbar.make(settings.requireView(), R.string.btn_reset, -2);
                    snackbar.setAction(R.string.btn_accept, new OpenSettingsClickListener());
                    snackbar.show();
                    return;
                }
                // A denial that is not permanent shows the dialog that ComplexColor builds for
                // code 1007.
                ComplexColor.buildErrorDialog(settings.requireContext(), 1007).show();
                return;
            default:
                return;
        }
    }
}
