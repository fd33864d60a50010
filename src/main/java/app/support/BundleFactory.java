package app.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mitenix.smsforwarder.App;

/**
 * The makers' autostart settings screens: whether one exists on this device, and opening it
 * (which marks autostart as handled, PREF_AUTOSTART).
 */
public final class BundleFactory {
    private static final String[][] AUTOSTART_ACTIVITIES = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"},
    };

    private BundleFactory() {
    }

    private static Intent findAutostartIntent(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String[] activity : AUTOSTART_ACTIVITIES) {
            Intent intent = new Intent().setComponent(new ComponentName(activity[0], activity[1]));
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }

    public static boolean hasAutostartSettings(Context context) {
        return findAutostartIntent(context) != null;
    }

    public static void openSettings(Context context) {
        Intent intent = findAutostartIntent(context);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            App.instance.prefManager.enableAutostart();
        }
    }
}
