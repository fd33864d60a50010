package com.mitenix.smsforwarder.utils.forwards;

import analytics.EventLog;

import app.sms.DispatchTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.mitenix.smsforwarder.App;

import java.util.concurrent.Executors;

/**
 * Receives incoming SMS broadcasts and hands them to a background pool.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        EventLog.log2(10009, "SmsBroadcastReceiver: onReceive()");
        EventLog.log2(100021, "SmsBroadcastReceiver: onReceive()");

        // Null intents, null actions and other actions are ignored; the action is compared without
        // regard to case.
        if (intent != null && intent.getAction() != null
                && Telephony.Sms.Intents.SMS_RECEIVED_ACTION.compareToIgnoreCase(intent.getAction()) == 0) {

            try {
                EventLog.log2(10009, "SmsBroadcastReceiver: ACTION == android.provider.Telephony.SMS_RECEIVED");
                EventLog.log2(100021, "SmsBroadcastReceiver: ACTION == android.provider.Telephony.SMS_RECEIVED");
                // Shared pool on App, created on first use with two threads.
                if (App.instance.getScheduledExecutor() == null) {
                    App.instance.setScheduledExecutor(Executors.newScheduledThreadPool(2));
                }
                DispatchTask task = new DispatchTask(5);
                // The extras carry the message data the task reads.
                task.payload = intent.getExtras();
                // onReceive runs on the main thread, so the work is queued and the method returns
                // at once.
                App.instance.getScheduledExecutor().execute(task);
            } catch (Exception e) {

                // Failures are logged under both codes and not rethrown.
                EventLog.log2(10009, "SmsBroadcastReceiver: onReceive() ERROR:" + e.getLocalizedMessage() + ", StackTrace: " + e.getStackTrace().toString());
                EventLog.log2(100021, "SmsBroadcastReceiver: onReceive() ERROR:" + e.getLocalizedMessage() + ", StackTrace: " + e.getStackTrace().toString());
            }
        }
    }
}
