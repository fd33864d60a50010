package com.mitenix.smsforwarder.utils.forwards;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.widget.CheckBox;


import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.filter.MultiCallback;
import app.sms.filter.RoomDataOperation;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.IntakeServicesTest;
import com.mitenix.smsforwarder.utils.dialogs.MissedSmsDialogFragment;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import model.Contact;
import model.Filter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import config.RequestConfig;
import app.sms.command.CredentialResultHolder;
import com.mitenix.smsforwarder.data.AppRoomDatabase;

/** Incoming SMS job: SMS_RECEIVED broadcast → saved message → filters → pending status + work. */
@RunWith(RobolectricTestRunner.class)
public class SmsIntakeTest {

    @Test
    public void incomingSmsForwardedOnlyThroughMatchingFilter() throws Exception {
        // The database may hold rows of earlier tests in this JVM: counts are taken from here.
        int messages = count("SELECT COUNT(*) FROM FORWARD_MESSAGES");
        int statuses = count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER");
        // A filter whose rule the text does not meet: the message is stored, nothing is forwarded.
        int bankFilter = saveFilterAndReceive("bank", "How are you?", true);
        assertEquals(messages + 1, count("SELECT COUNT(*) FROM FORWARD_MESSAGES"));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(statuses, count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER"));
        assertTrue(work("filter_" + bankFilter).isEmpty());

        // A filter whose rule matches: one pending status for its recipient and one work request.
        int matchFilter = saveFilterAndReceive("are you", "Hello, are you there?", true);
        waitFor(() -> count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER") > statuses);
        assertEquals(messages + 2, count("SELECT COUNT(*) FROM FORWARD_MESSAGES"));
        assertEquals(statuses + 1, count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER"));
        assertEquals(1, count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER WHERE STATUS = 0 AND FILTER_ID = " + matchFilter));
        // The work request is enqueued on the main thread once the status is saved.
        waitFor(() -> !work("filter_" + matchFilter).isEmpty());
        assertEquals(1, work("filter_" + matchFilter).size());
    }

    @Test
    public void stepEditorFilterWithoutPremiumIsSwitchedOffOnIncomingSms() throws Exception {
        prefs().edit().putBoolean("PREF_PREMIUM", false).commit();
        // An error no observer takes would end the app's process; here it is collected.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            int statuses = count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER");
            int filterId = saveFilterAndReceive("code", "Your code is 1234", false);
            waitFor(() -> count("SELECT ACTIVE FROM FILTERS WHERE _id = ?", filterId) == 0);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(statuses, count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER"));
            assertEquals(List.of(), crashes);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void inboxSmsThatNoFilterForwardedBringsUpTheMissedNoticeOnceUntilTurnedOff() throws Exception {
        db().clearAllTables(); // filters of other tests would take every sender
        Robolectric.buildContentProvider(IntakeServicesTest.TelephonyProvider.class).create("sms");
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_SMS);
        prefs().edit().putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true).commit();
        Filter2 filter = urlFilter(null);
        Contact ann = new Contact(4);
        ann.number = "+15550001";
        filter.contacts.add(ann);
        saveFilter(filter);
        long now = System.currentTimeMillis();
        db().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO FORWARD_MESSAGES(TEXT, NUMBER, CONTACT, DATE_RECEIVE,"
                + " TYPE_MESSAGE, COUNT_RESEND, SUBSCRIPTION_ID) VALUES('Hi', '+15550001', 'Ann', ?, 429, 0, 0)", new Object[]{now - 60000});

        inbox("+15550002", "From Bob", now - 1000);
        assertNull(missedNotice(launch()));
        inbox("+15550001", "Hi", now - 59000); // the stored one
        assertNull(missedNotice(launch()));
        inbox("+15550001", "Where are you?", now - 1000);
        MissedSmsDialogFragment notice = missedNotice(launch());
        assertNotNull(notice);
        assertNull(missedNotice(launch())); // the same SMS is not reported again

        ((CheckBox) notice.binding.d).setChecked(true);
        click(notice.binding.firstView);
        inbox("+15550001", "Call me", now);
        assertNull(missedNotice(launch()));
    }

    private static void inbox(String sender, String text, long date) {
        ContentValues sms = new ContentValues();
        sms.put(Telephony.Sms.ADDRESS, sender);
        sms.put(Telephony.Sms.BODY, text);
        sms.put(Telephony.Sms.DATE, date);
        App.instance.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, sms);
    }

    /** The notice over the filter list, once the check (contacts, filters, inbox) has had its time. */
    private static MissedSmsDialogFragment missedNotice(MainActivity activity) throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return find(activity, MissedSmsDialogFragment.class);
    }

    /** Stores an active filter with one rule and a URL recipient, waits for App to load it, then receives the SMS. */
    private static int saveFilterAndReceive(String ruleText, String text, boolean simple) throws Exception {
        App app = App.instance;
        Filter2 filter = urlFilter(ruleText);
        filter.isSimple = simple;
        int messages = count("SELECT COUNT(*) FROM FORWARD_MESSAGES");
        int filterId = saveFilter(filter);

        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{deliverPdu(text)});
        intent.putExtra("format", "3gpp");
        new SmsBroadcastReceiver().onReceive(app, intent);
        waitFor(() -> count("SELECT COUNT(*) FROM FORWARD_MESSAGES") == messages + 1);
        return filterId;
    }




    /** A GSM SMS-DELIVER PDU (no SMSC, from +31641600986, UCS-2 text). */
    private static byte[] deliverPdu(String text) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x0B, (byte) 0x91, 0x13, 0x46, 0x61, 0x00, (byte) 0x89, (byte) 0xF6,
                0x00, 0x08, 0x02, 0x08, 0x26, 0x19, 0x37, 0x41, (byte) 0x80, (byte) body.length};
        byte[] pdu = java.util.Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        return pdu;
    }
}
