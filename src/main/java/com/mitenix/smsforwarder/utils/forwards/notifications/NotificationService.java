package com.mitenix.smsforwarder.utils.forwards.notifications;

import app.sms.DispatchTask;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.mitenix.smsforwarder.App;

import java.util.concurrent.Executors;

/**
 * Passes every posted notification to a background task.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Log.d("GAWK", "onNotificationPosted() " + sbn.toString());
        // Own two-thread pool on App, separate from the SMS pool, created on first use.
        if (App.instance.getScheduledExecutor2() == null) {
            App.instance.setScheduledExecutor2(Executors.newScheduledThreadPool(2));
        }
        DispatchTask task = new DispatchTask(10);
        task.payload = sbn;
        App.instance.getScheduledExecutor2().execute(task);
    }
}
