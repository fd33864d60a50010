package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class ReceiverRegistrar {

    /**
     * Flags pass through unchanged to the platform overload.
     */
    public static Intent registerUnchecked(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
            return context.registerReceiver(receiver, filter, null, null, flags);
    }

    /**
     * Registers a receiver. When {@link Context#RECEIVER_NOT_EXPORTED} is set, the receiver is
     * protected by the app's dynamic receiver permission; otherwise only the
     * {@link Context#RECEIVER_VISIBLE_TO_INSTANT_APPS} flag is passed on.
     *
     * @param receiver The BroadcastReceiver to handle the broadcast.
     * @param filter Selects the Intent broadcasts to be received.
     * @param flags Additional options for the receiver.
     */
    public static Intent registerWithFlags(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
            if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0) {
                        String permission =
                                context.getApplicationContext().getPackageName()
                                        + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
                        if (ContextCompatHelper.checkOpPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                            // This overload takes no flags, so the receiver is guarded only by the
                            // permission.
                            return context.registerReceiver(receiver, filter, permission, null);
                        }
                        // From API 29 the op package name may differ from the application package,
                        // so that name is tried second.
                        if (Build.VERSION.SDK_INT >= 29) {
                            // workaround to support backport internal only permissions.
                            permission = context.getOpPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
                            if (ContextCompatHelper.checkOpPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                                return context.registerReceiver(receiver, filter, permission, null);
                            }
                        }
                        // The message names the last permission tried.
                        throw new RuntimeException("Permission " + permission + " is required by your application to receive broadcasts, please add it to your manifest");

            } else {
                return context.registerReceiver(receiver, filter, null, null,
                        flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
            }
    }

    /**
     * startForegroundService exists only from API 26. The started service must then call
     * startForeground itself.
     */
    public static void startForegroundCompat(Context context, Intent service) {
        context.startForegroundService(service);
    }

}
