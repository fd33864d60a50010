/*
 * Result callback for the new-filter name screen, with two entry points. onFragmentResult takes a
 * schedule string from another screen's result bundle and parses it into the fragment's schedule.
 * onActivityResult runs when the user returns from a launched activity: it rechecks whether this
 * app is an enabled notification listener, then either records the notifications option on the
 * filter or turns the notification switch back off.
 */
package app.filter.listeners;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentResultListener;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;

import analytics.EventLog;
import app.filter.ContextUtils;
import model.Filter2;

public final class NotificationPermissionCallback implements FragmentResultListener, ActivityResultCallback {
    public final FragmentNewFilterName fragment;

    public NotificationPermissionCallback(FragmentNewFilterName fragmentNewFilterName) {
        this.fragment = fragmentNewFilterName;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        FragmentNewFilterName fragmentNewFilterName = this.fragment;
        fragmentNewFilterName.getClass();
        String string = bundle.getString("BUNDLE_KEY_SCHEDULE");
        // A bundle without the key leaves the current schedule unchanged.
        if (string != null) {
            fragmentNewFilterName.schedule = ContextUtils.parseSchedule(string);
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        FragmentNewFilterName fragmentNewFilterName = this.fragment;
        fragmentNewFilterName.getClass();
        EventLog.log2(100020, "registerForActivityResult() result notification permission");
        // The ActivityResult itself is not consulted; access is read from the system's list of
        // enabled listener packages.
        boolean contains = NotificationManagerCompat.getEnabledListenerPackages(fragmentNewFilterName.requireContext()).contains(App.instance.getPackageName());
        if (contains) {
            Filter2 filter2 = fragmentNewFilterName.filterModel;
            if (filter2 != null) {
                filter2.setOption("OPTION_NOTIFICATIONS", String.valueOf(true));
                return;
            }
            return;
        }
        fragmentNewFilterName.binding.notificationSwitch.setChecked(false);
    }
}
