package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import app.filter.MultiCallback;
import app.purchase.PurchaseProcessor;
import app.sms.command.CredentialResultHolder;
import app.sms.filter.RoomDataOperation;

import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.utils.forwards.notifications.NotificationService;
import com.mitenix.smsforwarder.utils.forwards.outgoingSms.OutgoingSmsService;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import config.RequestConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import model.Filter2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

/** Notification, outgoing SMS/MMS intake, the foreground service, the periodic workers. */
@RunWith(RobolectricTestRunner.class)
public class IntakeServicesTest {

    @Test
    public void postedNotificationIsStoredAndForwardedThroughNotificationFilter() throws Exception {
        int filterId = saveFilter("Meeting", "OPTION_NOTIFICATIONS");
        Notification notification = new Notification.Builder(App.instance, "chat").setContentTitle("Anna")
                .setContentText("Meeting at 10").setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", 7, null,
                10001, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());

        Robolectric.buildService(NotificationService.class).create().get().onNotificationPosted(sbn);

        waitFor(() -> count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = " + filterId) == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM FORWARD_MESSAGES WHERE TYPE_MESSAGE = 435"
                + " AND NUMBER = 'com.example.chat' AND TEXT = '<titile>:Anna<message>:Meeting at 10'"));
        waitFor(() -> !work("filter_" + filterId).isEmpty());
    }

    @Test
    public void outgoingSmsAndIncomingMmsAreForwardedThroughTheServiceObservers() throws Exception {
        int filterId = saveFilter(null, "OPTION_OUTGOING", "OPTION_MMS_INCOMING");
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.buildContentProvider(TelephonyProvider.class).create("sms");
        Robolectric.buildContentProvider(TelephonyProvider.class).create("mms");
        Robolectric.buildService(OutgoingSmsService.class).create().startCommand(0, 1);

        ContentValues sms = new ContentValues();
        sms.put(Telephony.Sms.ADDRESS, "+15550001");
        sms.put(Telephony.Sms.BODY, "On my way");
        sms.put(Telephony.Sms.DATE, System.currentTimeMillis());
        App.instance.getContentResolver().insert(Telephony.Sms.Sent.CONTENT_URI, sms);
        waitFor(() -> count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = " + filterId) == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM FORWARD_MESSAGES WHERE TYPE_MESSAGE = 430"
                + " AND NUMBER = '+15550001' AND TEXT = 'On my way'"));

        ContentValues mms = new ContentValues();
        mms.put(Telephony.Mms._ID, 5L);
        mms.put(Telephony.Mms.DATE, System.currentTimeMillis() / 1000L);
        mms.put(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_INBOX);
        mms.put("address", "+15550002");
        mms.put("text", "Photo from the trip");
        App.instance.getContentResolver().insert(Telephony.Mms.CONTENT_URI, mms);
        waitFor(() -> count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = " + filterId) == 2);
        assertEquals(1, count("SELECT COUNT(*) FROM FORWARD_MESSAGES WHERE TYPE_MESSAGE = 431"
                + " AND NUMBER = '+15550002' AND TEXT = 'Photo from the trip'"));
    }

    @Test
    public void forwardServiceNotificationCountsActiveFilters() throws Exception {
        saveFilter("service");
        int active = count("SELECT COUNT(*) FROM FILTERS WHERE ACTIVE = 1");

        // Started as the filter list and the forwarding observer start it.
        ForwardService service = Robolectric.buildService(ForwardService.class,
                new Intent(App.instance, ForwardService.class)).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        waitFor(() -> ("Active filters: " + active).equals(String.valueOf(
                shadow.getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(1020, shadow.getLastForegroundNotificationId());
    }

    @Test
    public void periodicWorkersEnqueuedAtStartTrimTheOutgoingLists() throws Exception {
        SharedPreferences prefs = App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE);
        JSONArray seen = new JSONArray();
        for (int i = 0; i < 6; i++) {
            seen.put(new JSONObject().put("JSON_DATE", 1000L + i));
        }
        prefs.edit().putString("PREF_OUTGOING_SMS", seen.toString()).putString("PREF_MMS_ARRAY", seen.toString()).commit();

        assertTrue(run(latest(WorkManager.getInstance(App.instance).getWorkInfosByTag("workerClear").get()))
                instanceof ListenableWorker.Result.Success);
        for (String key : new String[]{"PREF_OUTGOING_SMS", "PREF_MMS_ARRAY"}) {
            JSONArray kept = new JSONArray(prefs.getString(key, ""));
            assertEquals(4, kept.length());
            assertEquals(1002L, kept.getJSONObject(0).getLong("JSON_DATE"));
        }
        assertTrue(run(latest(WorkManager.getInstance(App.instance).getWorkInfosForUniqueWork("WORK_BLACK_LIST").get()))
                instanceof ListenableWorker.Result.Success);
    }

    @Test
    public void orderRefusedByAnUnreachableServerIsResentByItsWorker() throws Exception {
        File outbox = File.createTempFile("outbox", ".jsonl");
        java.lang.Process stub = startStub(outbox);
        try {
            String base = baseOf(stub);
            String token = post(base + "/user/register",
                    new JSONObject().put("email", "order@test.example").put("password", "secret123")).getString("token");
            SharedPreferences prefs = App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE);
            prefs.edit().putString("PREF_URL_API", "http://127.0.0.1:9")
                    .putString("PREF_USER", new JSONObject().put("email", "order@test.example")
                            .put("token", token).put("verify", false).toString()).commit();
            App.instance.currentUser = App.instance.prefManager.getUser();
            CustomPurchase purchase = new CustomPurchase();
            purchase.orderId = "GPA.1234";
            purchase.sku = "premium_month";
            purchase.date = new Date();

            PurchaseProcessor.sendPurchase(purchase, null);
            waitFor(() -> !work("orderResend").isEmpty());
            assertEquals(1, orders().size());

            prefs.edit().putString("PREF_URL_API", base).commit();
            assertTrue(run(latest(work("orderResend"))) instanceof ListenableWorker.Result.Success);
            waitFor(() -> orders().isEmpty());
            assertEquals("GPA.1234", post(base + "/order/get", new JSONObject().put("user_token", token))
                    .getJSONObject("order").getString("order_id"));
        } finally {
            stub.destroy();
            outbox.delete();
        }
    }

    /** The system's SMS / MMS store: an insert is listed first and reported to the observers of its URI. */
    public static class TelephonyProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection : rows.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Stores an active filter (rule text or none, options switched on instead of incoming SMS) and waits for App to load it. */
    private static int saveFilter(String ruleText, String... options) throws Exception {
        Filter2 filter = urlFilter(ruleText);
        filter.findOption("OPTION_INCOMING").value = String.valueOf(options.length == 0);
        for (String option : options) {
            filter.findOption(option).value = "true";
        }
        return TestSupport.saveFilter(filter);
    }

    /** Runs the enqueued work's worker class, as WorkManager creates it, on this thread. */
    private static ListenableWorker.Result run(WorkInfo info) throws Exception {
        WorkSpec spec = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(App.instance)
                .getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
        WorkerParameters params = new WorkerParameters(info.getId(), spec.input, info.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return ((Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(App.instance, spec.workerClassName, params)).doWork();
    }

    /** The work request enqueued last (App.onCreate cancels the earlier ones). */
    private static WorkInfo latest(List<WorkInfo> infos) {
        WorkInfo last = null;
        for (WorkInfo info : infos) {
            if (info.getState() != WorkInfo.State.CANCELLED) {
                last = info;
            }
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private static List<CustomPurchase> orders() {
        return (List<CustomPurchase>) App.instance.prefManager.getOrdersFlow().getValue();
    }




}
