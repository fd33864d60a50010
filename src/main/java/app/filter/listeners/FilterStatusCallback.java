/*
 * Handles permission results for the new-filter name screen, with the type code choosing which
 * setting a grant or denial applies to. On grant, types 0, 1 and 2 turn on the outgoing,
 * incoming-MMS and outgoing-MMS switches, and any other type sets up the SIM spinner. On denial,
 * every type shows an indefinite snackbar with an OK action when z is true, and an error dialog
 * otherwise.
 */
package app.filter.listeners;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.google.android.material.snackbar.Snackbar;

import app.core.ComplexColor;
import app.filter.actions.SnackbarActionListener;
import app.permissions.PermissionCallback;

public final class FilterStatusCallback implements PermissionCallback {
    public final int type;
    public final FragmentNewFilterName fragment;

    public FilterStatusCallback(FragmentNewFilterName fragmentNewFilterName, int type) {
        this.type = type;
        this.fragment = fragmentNewFilterName;
    }

    @Override
    public final void onGranted() {
        FragmentNewFilterName fragmentNewFilterName = this.fragment;
        if (this.type == 0) {
            fragmentNewFilterName.binding.outgoingSwitch.setChecked(true);
        } else if (this.type == 1) {
            fragmentNewFilterName.binding.mmsIncomingSwitch.setChecked(true);
        } else if (this.type == 2) {
            fragmentNewFilterName.binding.mmsOutgoingSwitch.setChecked(true);
        } else {
            fragmentNewFilterName.setupSimSpinner();
        }
    }

    /**
     * The flag z chooses between the snackbar and the error dialog. ActionClickListener's default
     * case passes false.
     */
    @Override
    public final void onDenied(boolean z) {
        FragmentNewFilterName fragmentNewFilterName = this.fragment;
        if (this.type == 0) {
            if (z) {
                // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until the user
                // taps OK or it is dismissed some other way.
                Snackbar snackbar = Snackbar.make(fragmentNewFilterName.requireView(), R.string.reminderSettingsSuccessMessage, -2);
                snackbar.setAction(R.string.ok, new SnackbarActionListener());
                snackbar.show();
            } else {
                ComplexColor.buildErrorDialog(fragmentNewFilterName.requireContext(), 1011).show();
            }
        } else if (this.type == 1) {
            if (z) {
                Snackbar snackbar = Snackbar.make(fragmentNewFilterName.requireView(), R.string.reminderSettingsSuccessMessage, -2);
                snackbar.setAction(R.string.ok, new SnackbarActionListener());
                snackbar.show();
            } else {
                ComplexColor.buildErrorDialog(fragmentNewFilterName.requireContext(), 1011).show();
            }
        } else if (this.type != 2) {
            // Types 3 and above land here and are the only ones that build the error dialog with
            // code 1008; types 0, 1 and 2 use 1011.
            if (z) {
                Snackbar snackbar = Snackbar.make(fragmentNewFilterName.requireView(), R.string.reminderSettingsSuccessMessage, -2);
                snackbar.setAction(R.string.ok, new SnackbarActionListener());
                snackbar.show();
            } else {
                ComplexColor.buildErrorDialog(fragmentNewFilterName.requireContext(), 1008).show();
            }
        } else if (z) {
            Snackbar snackbar = Snackbar.make(fragmentNewFilterName.requireView(), R.string.reminderSettingsSuccessMessage, -2);
            snackbar.setAction(R.string.ok, new SnackbarActionListener());
            snackbar.show();
        } else {
            ComplexColor.buildErrorDialog(fragmentNewFilterName.requireContext(), 1011).show();
        }
    }
}
