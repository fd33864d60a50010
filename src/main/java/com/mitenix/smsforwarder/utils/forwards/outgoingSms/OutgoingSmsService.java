package com.mitenix.smsforwarder.utils.forwards.outgoingSms;

import app.core.ComplexColor;

import analytics.EventLog;

import app.sms.DispatchTask;

import app.session.SessionHandler;

import app.sms.outgoing.OutgoingSmsObserver;

import mms.MmsObserver;

import analytics.CodeList;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Telephony;
import android.widget.Toast;

import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;

/**
 * Started service that watches the SMS and MMS content providers for outgoing messages.
 */
public class OutgoingSmsService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * True after onStartCommand has finished, false after onDestroy.
     */
    public static boolean isRunning;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        EventLog.log2(100020, "OutgoingSmsService onStartCommand()");
        App.instance.prefManager.isNotificationService();
        // Without the permission no observer is registered and a toast is shown instead.
        if (ComplexColor.hasRequiredPermissions(App.instance, 1011)) {
            // Handler() takes the current thread's looper, so observer callbacks arrive on that
            // thread.
            OutgoingSmsObserver outgoingSmsObserver = new OutgoingSmsObserver(new Handler());
            outgoingSmsObserver.task = new DispatchTask(outgoingSmsObserver, 11);
            outgoingSmsObserver.service = this;
            outgoingSmsObserver.settings = new SessionHandler(this);
            try {
                // finally makes sure registration is tried even if unregistering throws.
                this.getContentResolver().unregisterContentObserver(outgoingSmsObserver);
            } finally {
                try {
                    // true also reports changes to URIs below the SMS content URI.
                    this.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, outgoingSmsObserver);
                } catch (SecurityException e) {
                    Toast.makeText(App.instance, 2131952138, Toast.LENGTH_LONG).show();
                    App.instance.getAppHelper().getClass();
                    d0_2.recordException(e);
                }
            }
        } else {
            Toast.makeText(App.instance, 2131952138, Toast.LENGTH_LONG).show();
        }

        if (ComplexColor.hasRequiredPermissions(App.instance, 1011)) {
            MmsObserver mmsObserver = new MmsObserver(new Handler());
            mmsObserver.task = new DispatchTask(mmsObserver, 9);
            mmsObserver.service = this;
            mmsObserver.store = new SessionHandler(this);
            CodeList codes = EventLog.loggedCodes;

            try {
                this.getContentResolver().unregisterContentObserver(mmsObserver);
            } finally {
                try {
                    this.getContentResolver().registerContentObserver(MmsObserver.MMS_URI, true, mmsObserver);
                } catch (SecurityException e) {
                    Toast.makeText(App.instance, 2131952138, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(App.instance, 2131952138, Toast.LENGTH_LONG).show();
        }
        // Set even when permissions were missing and nothing was registered.
        isRunning = true;
        return super.onStartCommand(intent, flags, startId);
    }
}
