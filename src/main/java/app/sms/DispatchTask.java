package app.sms;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsMessage;

import app.core.TaskRunnable;
import app.email.EmailSender;
import app.session.SessionHandler;
import app.sms.outgoing.OutgoingSmsObserver;
import app.ui.listeners.SmsQueue;
import app.ui.listeners.SmtpStatusRunnable;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

import javax.mail.MessagingException;
import javax.mail.Transport;

import mms.MmsObserver;

import model.Message2;
import model.SmtpSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One background step, chosen by kind. Kinds 5 (incoming SMS, payload = the broadcast's extras),
 * 10 (notification of another app, payload = the StatusBarNotification), 11 (newest sent SMS,
 * target = OutgoingSmsObserver) and 9 (newest MMS, target = MmsObserver) build a Message2, save it
 * and hand it to the filters. Kind 3 tests the SMTP settings of its SMTPSettingDialogFragment.
 * Kind 2 refreshes its FragmentNewSubs.
 */
public final class DispatchTask implements Runnable {
    /** Guards the lists of already forwarded outgoing SMS and MMS. */
    private static final Object SEEN_LOCK = new Object();

    public final int kind;
    public final Object target;
    public Object payload;

    public DispatchTask(int kind) {
        this(null, kind);
    }

    public DispatchTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((FragmentNewSubs) target).refreshViews();
                return;
            case 3:
                testSmtp();
                return;
            case 5:
                receiveSms((Bundle) payload);
                return;
            case 9: {
                MmsObserver observer = (MmsObserver) target;
                readNewestMms(observer.service, observer.store);
                return;
            }
            case 10:
                receiveNotification((StatusBarNotification) payload);
                return;
            default: {
                OutgoingSmsObserver observer = (OutgoingSmsObserver) target;
                readNewestSentSms(observer.service, observer.settings);
            }
        }
    }

    /** Saves the message (FORWARD_MESSAGES) and, once saved, runs every active filter on it. */
    private static void saveAndForward(Message2 message) {
        SmsQueue.getInstance().enqueue(message, -1);
    }

    /** The parts of one SMS_RECEIVED broadcast joined into one message from the first sender. */
    private static void receiveSms(Bundle extras) {
        if (extras == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null || pdus.length == 0) {
            return;
        }
        String format = extras.getString("format");
        StringBuilder text = new StringBuilder();
        String number = null;
        for (Object pdu : pdus) {
            SmsMessage part = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (part == null) {
                continue;
            }
            if (number == null) {
                number = part.getDisplayOriginatingAddress();
            }
            if (part.getMessageBody() != null) {
                text.append(part.getMessageBody());
            }
        }
        Message2 message = new Message2();
        message.type = 429;
        message.number = number != null ? number : "";
        message.message = text.toString();
        message.sub = extras.getInt("android.telephony.extra.SUBSCRIPTION_INDEX", extras.getInt("subscription", -1));
        saveAndForward(message);
    }

    /** Sender = the posting app's package, text = "<titile>:title<message>:text". */
    private static void receiveNotification(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        Message2 message = new Message2();
        message.type = 435;
        message.number = sbn.getPackageName();
        try {
            PackageManager pm = App.instance.getPackageManager();
            message.contact = pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            message.contact = sbn.getPackageName();
        }
        message.message = "<titile>:" + (title != null ? title : "") + "<message>:" + (text != null ? text : "");
        message.dateReceive = sbn.getPostTime();
        saveAndForward(message);
    }

    /**
     * True if the entry with this date is new; it is then added to the list kept under key (so a
     * content change reported several times forwards the message once).
     */
    private static boolean markSeen(SessionHandler settings, String key, long date) {
        SharedPreferences prefs = (SharedPreferences) settings.target;
        synchronized (SEEN_LOCK) {
            try {
                JSONArray seen = new JSONArray(prefs.getString(key, "[]"));
                for (int i = 0; i < seen.length(); i++) {
                    if (seen.getJSONObject(i).getLong("JSON_DATE") == date) {
                        return false;
                    }
                }
                seen.put(new JSONObject().put("JSON_DATE", date));
                prefs.edit().putString(key, seen.toString()).commit();
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private static void readNewestSentSms(Context context, SessionHandler settings) {
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI, null, null, null, "date DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            long date = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Sms.DATE));
            if (!markSeen(settings, "PREF_OUTGOING_SMS", date)) {
                return;
            }
            Message2 message = new Message2();
            message.type = 430;
            String address = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.ADDRESS));
            message.number = address != null ? address : "";
            message.numberTo = message.number;
            String body = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.BODY));
            message.message = body != null ? body : "";
            message.dateReceive = date;
            int subColumn = cursor.getColumnIndex(Telephony.Sms.SUBSCRIPTION_ID);
            if (subColumn != -1) {
                message.sub = cursor.getLong(subColumn);
            }
            saveAndForward(message);
        } finally {
            cursor.close();
        }
    }

    /** The newest MMS, received (type 431) or sent (type 430); its text parts are joined. */
    private static void readNewestMms(Context context, SessionHandler store) {
        Cursor cursor = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, null, null, null, "date DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Mms._ID));
            // MMS dates are in seconds.
            long date = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Mms.DATE)) * 1000L;
            int box = cursor.getInt(cursor.getColumnIndexOrThrow(Telephony.Mms.MESSAGE_BOX));
            if (box != Telephony.Mms.MESSAGE_BOX_INBOX && box != Telephony.Mms.MESSAGE_BOX_SENT) {
                return;
            }
            if (!markSeen(store, "PREF_MMS_ARRAY", date)) {
                return;
            }
            boolean incoming = box == Telephony.Mms.MESSAGE_BOX_INBOX;
            Message2 message = new Message2();
            message.type = incoming ? 431 : 430;
            // 137 is the sender (PduHeaders.FROM), 151 a recipient (PduHeaders.TO).
            message.number = mmsAddress(context, id, incoming ? 137 : 151);
            message.message = mmsText(context, id);
            message.dateReceive = date;
            int subColumn = cursor.getColumnIndex(Telephony.Mms.SUBSCRIPTION_ID);
            if (subColumn != -1) {
                message.sub = cursor.getLong(subColumn);
            }
            saveAndForward(message);
        } finally {
            cursor.close();
        }
    }

    private static String mmsAddress(Context context, long id, int type) {
        Uri uri = Uri.parse("content://mms/" + id + "/addr");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"address"}, "type=?",
                new String[]{String.valueOf(type)}, null);
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    private static String mmsText(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms/part"), new String[]{"text"},
                "mid=? AND ct=?", new String[]{String.valueOf(id), "text/plain"}, null);
        if (cursor == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    text.append(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        return text.toString();
    }

    /**
     * Connects to the SMTP server with the settings in the form. Success marks them tested, so
     * they may be saved.
     */
    private void testSmtp() {
        SMTPSettingDialogFragment fragment = (SMTPSettingDialogFragment) target;
        SmtpSettings settings = fragment.collectSettings();
        if (settings == null || settings.host.isEmpty() || settings.port == -1) {
            postToUi(fragment, new SmtpStatusRunnable(this, 0));
            return;
        }
        try {
            Transport transport = EmailSender.buildMessage(settings, "{}", "").getSession().getTransport("smtp");
            transport.connect(settings.host, settings.port, settings.login, settings.password);
            transport.close();
            fragment.sslEnabled = true;
            postToUi(fragment, new SmtpStatusRunnable(this, 1));
        } catch (MessagingException e) {
            e.printStackTrace();
            postToUi(fragment, new SmtpStatusRunnable(this, 2));
        } catch (Exception e) {
            e.printStackTrace();
            postToUi(fragment, new TaskRunnable(17, this, e));
        }
    }

    private static void postToUi(SMTPSettingDialogFragment fragment, Runnable runnable) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
