package mms;

import android.app.Service;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import app.session.SessionHandler;
import app.sms.DispatchTask;

/**
 * Watches the MMS provider (registered by OutgoingSmsService); every change runs task (DispatchTask
 * kind 9, the newest MMS) on a background thread.
 */
public final class MmsObserver extends ContentObserver {
    public static final Uri MMS_URI = Telephony.Mms.CONTENT_URI;

    public DispatchTask task;
    public Service service;
    public SessionHandler store;

    public MmsObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (task != null) {
            new Thread(task).start();
        }
    }
}
