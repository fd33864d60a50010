package app.sms.outgoing;

import android.app.Service;
import android.database.ContentObserver;
import android.os.Handler;

import app.session.SessionHandler;
import app.sms.DispatchTask;

/**
 * Watches the SMS provider (registered by OutgoingSmsService); every change runs task (DispatchTask
 * kind 11, the newest sent SMS) on a background thread.
 */
public final class OutgoingSmsObserver extends ContentObserver {
    public DispatchTask task;
    public Service service;
    public SessionHandler settings;

    public OutgoingSmsObserver(Handler handler) {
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
