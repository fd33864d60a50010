package utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.SessionHandler;
import app.support.BundleFactory;

import com.mitenix.smsforwarder.App;

/** Whether the device has a maker's autostart screen that the user has not opened yet. */
public final class DeviceChecks {
    private DeviceChecks() {
    }

    public static boolean needsFix(Context context) {
        SharedPreferences prefs = (SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences;
        return BundleFactory.hasAutostartSettings(context) && !prefs.getBoolean("PREF_AUTOSTART", false);
    }
}
