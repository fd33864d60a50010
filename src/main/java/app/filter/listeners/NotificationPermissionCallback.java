package app.filter.listeners;

import android.os.Bundle;

import androidx.fragment.app.k0_2;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;

import analytics.EventLog;
import app.filter.ContextUtils;
import app.notifications.NotificationHelper;
import app.result.ResultCallback;
import app.result.ResultData;
import model.Filter2;

/**
 * Serves FragmentNewFilterName twice: as the fragment result listener for the schedule screen, and
 * as the callback when returning from notification access settings.
 */
public final class NotificationPermissionCallback implements k0_2, ResultCallback {
    public final FragmentNewFilterName fragment;

    public NotificationPermissionCallback(FragmentNewFilterName fragmentNewFilterName) {
        this.fragment = fragmentNewFilterName;
    }

    @Override
    public void a(Bundle bundle, String str) {
        FragmentNewFilterName fragmentNewFilterName = this.fragment;
        fragmentNewFilterName.getClass();
        String string = bundle.getString("BUNDLE_KEY_SCHEDULE");
        // A result without a schedule string leaves the current schedule unchanged.
        if (string != null) {
            fragmentNewFilterName.schedule = ContextUtils.parseSchedule(string);
        }
    }

    @Override
    public void onResult(Object obj) {
        ResultData result = (ResultData) obj;
        FragmentNewFilterName fragmentNewFilterName = this.fragment;
        fragmentNewFilterName.getClass();
        EventLog.log2(100020, "registerForActivityResult() result notification permission");
        boolean contains = NotificationHelper.getEnabledListenerPackages(fragmentNewFilterName.requireContext()).contains(App.instance.getPackageName());
        if (contains) {
            Filter2 filter2 = fragmentNewFilterName.filterModel;
            // filterModel may still be null, and then nothing is saved.
            if (filter2 != null) {
                filter2.setOption("OPTION_NOTIFICATIONS", String.valueOf(true));
                return;
            }
            return;
        }
        fragmentNewFilterName.binding.switchNotifications.setChecked(false);
    }
}
