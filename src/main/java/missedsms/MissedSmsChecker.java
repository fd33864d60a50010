package missedsms;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;

import androidx.fragment.app.FragmentResultListener;

import app.session.SessionHandler;
import app.sms.filter.RoomDataOperation;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.data.AppRoomDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Filter2;
import model.Message2;
import room.CommonUtils;

/**
 * Missed-SMS check of the filter list: its use cases and the listener told about missed messages.
 * An inbox SMS is missed when an active filter accepts it, it arrived after the newest message the
 * app stored and it is not stored itself. Each one is reported once (PREF_MISSED_SMS_DATE).
 */
public final class MissedSmsChecker {
    public static final Object DEFAULT = new Object();

    public Object listener;
    public RoomDataOperation missedSmsUseCase;
    public RoomDataOperation inboxUseCase;
    /** The app's contacts (inboxUseCase), where the filters' groups find their members. */
    public ArrayList contacts;

    /** Reads the SMS inbox against the filters and tells the listener when some SMS were missed. */
    public void check(List<Filter2> filters) {
        AppRoomDatabase database = (AppRoomDatabase) missedSmsUseCase.database.data;
        long newestStored;
        try (Cursor stored = database.query("SELECT MAX(DATE_RECEIVE) FROM FORWARD_MESSAGES", null)) {
            // Nothing stored yet: the app was not forwarding, so no SMS counts as missed.
            if (!stored.moveToFirst() || stored.isNull(0)) {
                return;
            }
            newestStored = stored.getLong(0);
        }
        SharedPreferences prefs = (SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences;
        long since = Math.max(newestStored, prefs.getLong("PREF_MISSED_SMS_DATE", 0L));
        Cursor inbox = App.instance.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.SUBSCRIPTION_ID},
                Telephony.Sms.DATE + " > ?", new String[]{String.valueOf(since)}, null);
        if (inbox == null) {
            return;
        }
        long newestMissed = 0;
        try {
            while (inbox.moveToNext()) {
                Message2 sms = new Message2();
                sms.number = inbox.isNull(0) ? "" : inbox.getString(0);
                sms.message = inbox.isNull(1) ? "" : inbox.getString(1);
                sms.dateReceive = inbox.getLong(2);
                if (!inbox.isNull(3)) {
                    sms.sub = inbox.getLong(3);
                }
                if (sms.dateReceive > since && !isStored(database, sms) && isAccepted(filters, sms)) {
                    newestMissed = Math.max(newestMissed, sms.dateReceive);
                }
            }
        } finally {
            inbox.close();
        }
        if (newestMissed != 0) {
            prefs.edit().putLong("PREF_MISSED_SMS_DATE", newestMissed).apply();
            ((FragmentResultListener) listener).onFragmentResult("MISSED_SMS", new Bundle());
        }
    }

    private static boolean isStored(AppRoomDatabase database, Message2 sms) {
        try (Cursor cursor = database.query("SELECT COUNT(*) FROM FORWARD_MESSAGES WHERE NUMBER = ? AND TEXT = ?",
                new Object[]{sms.number, sms.message})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private boolean isAccepted(List<Filter2> filters, Message2 sms) {
        for (Filter2 filter : filters) {
            if (filter.active && CommonUtils.checkFilter(filter, sms.clone(), contacts)) {
                return true;
            }
        }
        return false;
    }
}
