package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels (API 26+). Both notifications of the app (foreground service,
 * send errors) post on the foreground channel "SmsForwarderGawk".
 */
public final class NotificationChannelFactory {
    private NotificationChannelFactory() {
    }

    public static NotificationChannel createForegroundChannel(String name) {
        return new NotificationChannel("SmsForwarderGawk", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createServiceIconChannel(String name) {
        return new NotificationChannel("SmsForwarderGawkServiceIcon", name, NotificationManager.IMPORTANCE_MIN);
    }

    public static void setNoBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void setNoSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void setNoVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void setNoLights(NotificationChannel channel) {
        channel.enableLights(false);
    }
}
