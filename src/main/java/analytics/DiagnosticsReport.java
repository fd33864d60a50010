/*
 * Gathers a JSON snapshot of device, app, account, battery, locale, preference, daily-limit, API
 * address and permission state. collectDiagnostics fills it in stages. A JSON failure in the first
 * three stages returns whatever was added so far, while one in the last block just stops adding
 * the remaining keys. The static requiredPermissions list is shared state that collectDiagnostics
 * may extend with the notification permission on newer Android versions.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;

import com.mitenix.smsforwarder.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import app.session.SessionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

import compat.ContextCompatHelper;

public abstract class DiagnosticsReport {

    public static final String[] supportEmails = {"help@app.example"};

    public static final ArrayList requiredPermissions;

    static {

        final String[] strArr = new String[]{"android.permission.READ_CONTACTS",
                "android.permission.RECEIVE_SMS",
                "android.permission.RECEIVE_WAP_PUSH",
                "android.permission.SEND_SMS",
                "android.permission.READ_PHONE_STATE"
        };
        ArrayList list = new ArrayList<>(strArr.length);
        for (String permission : strArr) {
            Objects.requireNonNull(permission);
            list.add(permission);
        }
        // The copy is a plain ArrayList, so the list stays mutable and collectDiagnostics can
        // append to it.
        requiredPermissions = new ArrayList(Collections.unmodifiableList(list));
    }

    public static JSONObject collectDiagnostics(Context context) {


        JSONObject diag = new JSONObject();


        try {
            diag.put("android_version", Build.VERSION.SDK_INT);
            diag.put("app_version", 324);
            diag.put("phone_model", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a failure here the partially filled object is returned and no later keys are
            // added.
            return diag;
        }

        try {
            diag.put("account_server", App.instance.getCurrentUser().email);
        } catch (Exception e) {
            try {
                // Any exception while reading the current user's email leaves account_server as an
                // empty string.
                diag.put("account_server", "");
            } catch (JSONException e2) {
                e2.printStackTrace();
                return diag;
            }
        }

        try {
            // only the presence of the store object is checked; no store account is reported
            Objects.requireNonNull(App.instance.getBilling());
            // With org.json, putting null removes the key, so account_store is absent when billing
            // exists and is an empty string only when the lookup fails.
            diag.put("account_store", null);
        } catch (Exception e3) {
            try {
                diag.put("account_store", "");
            } catch (JSONException e) {
                e.printStackTrace();
                return diag;
            }
        }

        // Stays "Error check" if the power service lookup or query throws; otherwise it becomes
        // "true" or "false".
        String batteryOptimization = "Error check";
        try {
            String packg = context.getPackageName();
            boolean isIgnoring = ((PowerManager) (context.getSystemService(Context.POWER_SERVICE))).isIgnoringBatteryOptimizations(packg);
            batteryOptimization = String.valueOf(isIgnoring);
        } catch (Exception ign) {
        }


        try {
            //проверяем оптимизацию батареи
            diag.put("battery_optimization", batteryOptimization);

            diag.put("locale", Locale.getDefault());

            //store
            diag.put("store", "apk");

            //  PREF_LAST_PREMIUM_SUCCESS_CHECK
            diag.put("last_success_check",
                    ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).prefs)
                            .getLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", 0L));

            diag.put("day_Limit", App.instance.prefManager.getDayLimit().toJson());

            // Falls back to the built-in backend address when PREF_URL_API has never been saved.
            diag.put("api_url",
                    ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).prefs)
                            .getString("PREF_URL_API", "https://backend.example"));


            JSONObject permissionsStatus = new JSONObject();

            // Because the list is static, the contains check keeps repeated calls from adding the
            // entry twice; on API 33+ the report then covers six permissions.
            if (Build.VERSION.SDK_INT >= 33
                    && !requiredPermissions.contains("android.permission.POST_NOTIFICATIONS")) {
                requiredPermissions.add("android.permission.POST_NOTIFICATIONS");
            }
            if (context != null && requiredPermissions != null) {
                int size = requiredPermissions.size();
                for (int i2 = 0; i2 < size; i2++) {
                    String str = (String) requiredPermissions.get(i2);
                    // 0 is PackageManager.PERMISSION_GRANTED, so each permission maps to true only
                    // when it is granted.
                    boolean granted = ContextCompatHelper.checkSelfPermission(context, str) == 0;
                    permissionsStatus.put(str, granted);
                }
                String str2 = "NOTIFICATION.SERVICE";
                // Reports notification-listener access as true when this package is among the
                // enabled listener packages.
                Set allowedPackages = NotificationManagerCompat.getEnabledListenerPackages(context);
                String pkg = App.instance.getPackageName();
                permissionsStatus.put(str2, allowedPackages.contains(pkg));
            }
            diag.put("permissions", permissionsStatus);
            diag.put("prefs", new SessionHandler(context).buildMaskedSettingsJson());


        } catch (JSONException ex) {
            // A JSON failure here skips the remaining keys but still returns what was collected.
            ex.printStackTrace();
        }

        return diag;
    }
}
