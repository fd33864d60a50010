/*
 * Handles checked changes for the switches on the new-filter name screen, with the type code
 * naming the switch. Type 0 stores the schedule flag and, when turned on, opens the schedule
 * screen with the current schedule. Types 1 to 3 request a permission and pass a
 * FilterStatusCallback of type 0 to 2. Type 4 handles the OTP switch, and any other type manages
 * notification access. Filter options are stored as the strings "true" or "false".
 */
package app.filter.listeners;

import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.filter.ContextUtils;
import androidx.core.app.NotificationManagerCompat;
import model.Filter2;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final FragmentNewFilterName fragment;

    public SettingsCheckedListener(FragmentNewFilterName fragmentNewFilterName, int type) {
        this.type = type;
        this.fragment = fragmentNewFilterName;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        boolean hasNotificationAccess;
        FragmentNewFilterName fragmentNewFilterName = this.fragment;
        if (this.type == 0) {
            if (z) {
                fragmentNewFilterName.getClass();
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_SCHEDULE", ContextUtils.scheduleToString(fragmentNewFilterName.schedule));
                NavHostFragment.findNavController(fragmentNewFilterName).navigate(R.id.action_newfilter_to_schedule, bundle, null);
            }
            // The flag is saved whether the switch went on or off, and only after navigation has
            // been requested.
            fragmentNewFilterName.filterModel.setOption("OPTION_SCHEDULE_ACTIVE", String.valueOf(z));
        } else if (this.type == 1) {
            if (z) {
                // If request returns false, the switch is unchecked at once. A later grant reaches
                // FilterStatusCallback, whose type 0 checks the outgoing switch.
                if (!fragmentNewFilterName.scheduleRequest.request(new FilterStatusCallback(fragmentNewFilterName, 0))) {
                    compoundButton.setChecked(false);
                }
            } else {
                fragmentNewFilterName.getClass();
            }
        } else if (this.type == 2) {
            if (z) {
                // This follows the same pattern, with callback type 1 for the incoming-MMS switch;
                // the next branch uses callback type 2 for outgoing MMS.
                if (!fragmentNewFilterName.scheduleRequest.request(new FilterStatusCallback(fragmentNewFilterName, 1))) {
                    compoundButton.setChecked(false);
                }
            } else {
                fragmentNewFilterName.getClass();
            }
        } else if (this.type == 3) {
            if (z) {
                if (!fragmentNewFilterName.scheduleRequest.request(new FilterStatusCallback(fragmentNewFilterName, 2))) {
                    compoundButton.setChecked(false);
                }
            } else {
                fragmentNewFilterName.getClass();
            }
        } else if (this.type == 4) {
            // The first time the switch is turned on while firstRun is true, the user is sent to
            // the OTP settings instead. firstRun is cleared, the switch is reset and false is
            // stored. Later switch-ons store true directly.
            if (z && fragmentNewFilterName.firstRun) {
                NavHostFragment.findNavController(fragmentNewFilterName).navigate(R.id.action_otp_to_settings, null, null);
                fragmentNewFilterName.firstRun = false;
                fragmentNewFilterName.binding.otpSwitch.setChecked(false);
                z = false;
            }
            fragmentNewFilterName.filterModel.setOption("OPTION_OTP_ACTIVE", String.valueOf(z));
        } else {
            boolean contains = NotificationManagerCompat.getEnabledListenerPackages(fragmentNewFilterName.requireContext()).contains(App.instance.getPackageName());
            Log.d("AppLog", "NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName()) - " + contains);
            // When the switch turns on without listener access, a dialog offers to open settings
            // (DialogActionListener type 0) or to uncheck this switch (type 1). Nothing is stored
            // yet.
            if (z && (!NotificationManagerCompat.getEnabledListenerPackages(fragmentNewFilterName.requireContext()).contains(App.instance.getPackageName()))) {
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(fragmentNewFilterName.requireContext());
                materialAlertDialogBuilder.setMessage(R.string.grantAccessDescription);
                materialAlertDialogBuilder.setPositiveButton(R.string.next, new DialogActionListener((Object) fragmentNewFilterName, 0));
                materialAlertDialogBuilder.setNegativeButton(R.string.cancel, new DialogActionListener((Object) compoundButton, 1));
                materialAlertDialogBuilder.create().show();
                return;
            }
            // This is reached when switching off, or when switching on with access already
            // granted, so the stored value always equals z.
            if (!z) {
                hasNotificationAccess = false;
            } else {
                hasNotificationAccess = true;
            }
            Filter2 filter2 = fragmentNewFilterName.filterModel;
            // A null filter model skips storing the option.
            if (filter2 != null) {
                filter2.setOption("OPTION_NOTIFICATIONS", String.valueOf(hasNotificationAccess));
            }
        }
    }
}
