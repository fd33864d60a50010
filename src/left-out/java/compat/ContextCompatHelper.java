/*
 * Wraps Context operations whose behaviour differs across Android versions: permission checks,
 * themed color state lists, broadcast receiver registration and service start. checkSelfPermission
 * and checkOpPermission both check against this process's own pid and uid, and checkOpPermission
 * adds an app-op check on top of the plain permission result. getColorStateList first reads a
 * cache shared through ResourcesCache under its lock, then inflates color XML itself, and falls
 * back to the framework when that yields nothing. registerReceiverCompat and startServiceCompat
 * choose a ReceiverRegistrar call or a plain Context call by SDK level.
 */
package compat;

import res.ColorCacheEntry;
import res.ColorStateListInflater;
import res.ResourcesCache;
import res.ResourcesKey;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;


import support.NotificationHelper;

/**
 * Helper for accessing features in {@link Context}.
 */
public abstract class ContextCompatHelper {

    /**
     * Determine whether you have been granted a particular permission. Below API 33,
     * POST_NOTIFICATIONS is answered from whether notifications are enabled.
     *
     * @param permission The name of the permission being checked.
     *
     * @return {@link PackageManager#PERMISSION_GRANTED} if you have been granted the
     * given permission, or {@link PackageManager#PERMISSION_DENIED} if not.
     */
    public static int checkSelfPermission(Context context, String permission) {
        // The null check runs before any framework call, so a null name fails with this explicit
        // message.
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }

        // Below API 33 the notification manager's enabled state stands in for this permission, so
        // on API 30 with the app's notifications switched off the result is PERMISSION_DENIED.
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            return notificationHelper.notificationManager.areNotificationsEnabled() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }

        // Every other permission, and POST_NOTIFICATIONS from API 33 on, is checked for this
        // process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Checks a permission for this process together with its app op.
     * Returns PERMISSION_GRANTED if access is allowed, PERMISSION_DENIED if the
     * permission is not held, and -2 if the app op is not allowed.
     */
    public static int checkOpPermission(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        int permissionCheck = context.checkPermission(permission, pid, uid);
        // A permission that is not held returns DENIED at once, before any app-op query.
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        // A permission with no associated app op is decided by the permission check alone and
        // counts as granted.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // When the context reports no package name, the first package registered for the uid is
        // used; if the uid has no packages the result is DENIED.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager()
                    .getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }


        int myUid = Process.myUid();
        String myPackageName = context.getPackageName();
        int mode;
        // The uid and package name used for the check are compared with the caller's own, and this
        // picks proxy noting or a direct op check.
        if (myUid != uid || !Objects.equals(myPackageName, packageName)) {
            // package does not belong to caller. Use proxy op API.
            mode = context.getSystemService(AppOpsManager.class)
                    .noteProxyOpNoThrow(op, packageName);
        } else {
        // From Q the op is checked twice, first for Binder.getCallingUid() and then, only if that
        // is MODE_ALLOWED, for this process's uid; both must allow. A missing AppOpsManager gives
        // MODE_IGNORED, which ends as -2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            mode = appOpsManager == null ? AppOpsManager.MODE_IGNORED
            : appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);

            if (mode == AppOpsManager.MODE_ALLOWED) {
            mode = appOpsManager == null ? AppOpsManager.MODE_IGNORED
            : appOpsManager.checkOpNoThrow(op, uid, packageName);

            }
        } else {
            // Before Q, noteProxyOpNoThrow notes the op instead of only checking it.
            mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op,
            packageName);
        }
        }
        // -2: the permission is held but its app op is not allowed
        return (mode == AppOpsManager.MODE_ALLOWED) ? PackageManager.PERMISSION_GRANTED : -2;
    }

    public static final Object placeholder = null;

    /**
     * The cache holds one SparseArray of ColorCacheEntry per ResourcesKey, which pairs the
     * Resources with the Theme, indexed by resource id. An entry is reused only if its stored
     * configuration equals the current one and its theme hash matches. A themeHash of 0 stands for
     * no theme.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourcesKey key = new ResourcesKey(resources, theme);
        ColorStateList csl = null;
        ColorStateList cached = null;

        // The lock is held only to read here and again later to store, so XML inflation runs with
        // the lock released.
        synchronized (ResourcesCache.lock) {
            SparseArray themeColorCache = (SparseArray) ResourcesCache.colorCache.get(key);
            if (themeColorCache != null && themeColorCache.size() > 0) {
                ColorCacheEntry entry = (ColorCacheEntry) themeColorCache.get(id);
                if (entry != null) {
                    // For example, an entry stored under a theme whose hashCode is h is returned
                    // while theme.hashCode() is still h and the configuration is unchanged. After
                    // a configuration change the entry is removed and the color is resolved again.
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.colors;
                    } else {
                        themeColorCache.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }

        // Each thread reuses its own TypedValue, created on that thread's first call, so
        // concurrent callers never share one instance.
        ThreadLocal typedValueHolder = ResourcesCache.typedValue;
        TypedValue value = (TypedValue) typedValueHolder.get();
        if (value == null) {
            value = new TypedValue();
            typedValueHolder.set(value);
        }
        // Passing true resolves references, so value.type describes the final value rather than a
        // reference.
        resources.getValue(id, value, true);
        // Plain color values are left to the framework.
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT
                || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            // A value outside the color-int range is read as XML and inflated against the theme. A
            // failed parse is logged and leaves csl null, so the framework call at the end handles
            // it. The parser is closed in every case.
            XmlResourceParser parser = resources.getXml(id);
            try {
                csl = ColorStateListInflater.createFromXml(resources, parser, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                parser.close();
            }
        }

        // Only a list inflated here is cached. The per-key SparseArray is created on first store.
        if (csl != null) {
            synchronized (ResourcesCache.lock) {
                WeakHashMap colorCache = ResourcesCache.colorCache;
                SparseArray themeColorCache = (SparseArray) colorCache.get(key);
                if (themeColorCache == null) {
                    themeColorCache = new SparseArray<>();
                    colorCache.put(key, themeColorCache);
                }
                themeColorCache.append(id, new ColorCacheEntry(csl, key.resources.getConfiguration(), theme));
            }
            return csl;
        }
        // Plain color ints and failed inflations are resolved by Resources.getColorStateList with
        // the theme.
        return resources.getColorStateList(id, theme);
    }

    public static void registerReceiverCompat(
            Context context,
            BroadcastReceiver receiver,
            IntentFilter filter
    ) {
    // On API 33 and later, RECEIVER_EXPORTED is passed straight to the flags overload. On API 26
    // to 32, registerWithFlags receives it, and for an exported receiver it forwards only the
    // instant-app visibility bit. Older versions use the four-argument overload, which takes no
    // flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ReceiverRegistrar.registerUnchecked(context, receiver, filter,
                Context.RECEIVER_EXPORTED);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ReceiverRegistrar.registerWithFlags(context, receiver, filter,
                Context.RECEIVER_EXPORTED);
    } else {
        context.registerReceiver(receiver, filter, null, null);
    }
}

    /**
     * From O the intent goes to startForegroundService, which requires the started service to call
     * startForeground; earlier versions use startService.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReceiverRegistrar.startForegroundCompat(context, intent);
       } else {
            context.startService(intent);
        }
   }


}
