package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Parcel;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.errors.ErrorInfo;
import app.filter.MultiCallback;
import app.sms.command.CredentialResultHolder;
import app.sms.event.RefHolder;
import app.sms.filter.RoomDataOperation;
import app.sms.mapper.ForwardGoal;
import app.ui.listeners.ErrorListDialogFragment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.utils.dialogs.SendTestDialogFragment;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.internet.MimeMessage;

import config.RequestConfig;

import model.Filter2;
import model.Message2;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Send side of the forwarding engine: a stored message and its status for a filter with one forward
 * goal run through the worker AppUtils.enqueueForwardWork enqueues, MessageSender sends it, and the
 * status is written back.
 */
@RunWith(RobolectricTestRunner.class)
// WorkManager's clock follows the looper clock, so the delays before a resend pass without waiting.
@Config(instrumentedPackages = "androidx.work")
public class ForwardChannelsTest {

    private static Process stub;
    private static File outbox;
    private static String base;
    private static String userToken;

    @BeforeClass
    public static void startStub() throws Exception {
        outbox = File.createTempFile("outbox", ".jsonl");
        stub = TestSupport.startStub(outbox);
        base = baseOf(stub);
        userToken = post(base + "/user/register",
                new JSONObject().put("email", "channels@test.example").put("password", "secret123")).getString("token");
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
        outbox.delete();
    }

    @Before
    public void pointAtStub() throws Exception {
        // A validated network, so WorkManager's CONNECTED constraint is met.
        ConnectivityManager cm = App.instance.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        prefs().edit()
                .putString("PREF_URL_API", base)
                .putString("PREF_URL_TELEGRAM", base)
                .putString("PREF_USER", new JSONObject().put("email", "channels@test.example")
                        .put("token", userToken).put("verify", true).toString())
                // Skip the periodic premium check that sendMessage starts.
                .putLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", System.currentTimeMillis())
                .commit();
        App.instance.currentUser = App.instance.prefManager.getUser();
        // SmsManager asks the platform SMS service for its subscription; this test device has none.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms",
                ReflectionHelpers.createNullProxy(Class.forName("com.android.internal.telephony.ISms")));
    }

    @Test
    public void smsToPhone() throws Exception {
        ForwardGoal goal = new ForwardGoal(0);
        goal.target = "+15550009999";
        assertEquals(1, forward(goal, "Meeting moved to Friday"));
        SmsManager manager = SmsManager.getDefault();
        assertEquals("+15550009999", Shadows.shadowOf(manager).getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertTrue(String.join("", Shadows.shadowOf(manager).getLastSentMultipartTextMessageParams().getParts())
                .contains("Meeting moved to Friday"));
        // A placeholder written in the message itself is forwarded as it stands.
        assertEquals(1, forward(goal, "Sale: 20%discount"));
        assertTrue(String.join("", Shadows.shadowOf(manager).getLastSentMultipartTextMessageParams().getParts())
                .contains("Sale: 20%discount"));

        // SIM choice: "2" sends through the subscription of the second slot.
        Shadows.shadowOf(App.instance.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(1).buildSubscriptionInfo());
        ForwardGoal second = new ForwardGoal(0);
        second.target = "+15550008888";
        second.setOption("OPTION_DUAL_SIM", "2");
        assertEquals(1, forward(second, "Sent from the second SIM"));
        assertEquals("+15550008888", Shadows.shadowOf(SmsManager.getSmsManagerForSubscriptionId(7))
                .getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void tenthSentForwardOpensTheRatePrompt() throws Exception {
        long month = 30L * 24 * 3600 * 1000;
        prefs().edit().putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true)
                .putString("PREF_REVIEW_DATA", new JSONObject().put("countSuccess", 9)
                        .put("dateLastShow", System.currentTimeMillis() - month).toString())
                .commit();
        ForwardGoal goal = new ForwardGoal(0);
        goal.target = "+15550007777";
        assertEquals(1, forward(goal, "The tenth forward"));
        assertEquals(10, App.instance.prefManager.getReviewData().countSuccess);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.fragmentReview, nav(main).getCurrentDestination().getId());
    }

    @Test
    public void userUrl() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = hook(received);
        try {
            ForwardGoal goal = new ForwardGoal(2);
            goal.target = "http://127.0.0.1:" + server.getAddress().getPort() + "/hook";
            assertEquals(1, forward(goal, "Webhook text 77"));
            assertTrue(received.get(), received.get().contains("Webhook text 77"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void testMessageFromAFiltersMessagesIsStoredAndReachesItsUrl() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = hook(received);
        try {
            db().clearAllTables(); // the filter list shows this filter alone
            prefs().edit().putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true)
                    .putBoolean("PREF_CHECK_MISSED_SMS", false).commit();
            ForwardGoal goal = new ForwardGoal(2);
            goal.target = "http://127.0.0.1:" + server.getAddress().getPort() + "/hook";
            Filter2 filter = new Filter2();
            filter.name = "Test send";
            filter.forwardGoals.add(goal);
            int filterId = saveFilter(filter);
            MainActivity main = launch();
            RecyclerView rows = (RecyclerView) ((FragmentListFilters) current(main)).binding.f;
            waitFor(() -> rows.getAdapter().getItemCount() == 1);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 2000);
            click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_name));

            assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_send_test).isVisible());
            Shadows.shadowOf(main).clickMenuItem(R.id.action_send_test);
            ShadowLooper.idleMainLooper();
            click(find(main, SendTestDialogFragment.class).binding.sendButton); // Cancel
            assertEquals(0, count("SELECT COUNT(*) FROM FORWARD_MESSAGES"));
            Shadows.shadowOf(main).clickMenuItem(R.id.action_send_test);
            ShadowLooper.idleMainLooper();
            SendTestDialogFragment dialog = find(main, SendTestDialogFragment.class);
            String text = ((TextView) dialog.binding.messageInput).getText().toString();
            assertTrue(text, text.startsWith("Test "));
            click(dialog.binding.closeButton); // Send
            waitFor(() -> count("SELECT COUNT(*) FROM FORWARD_MESSAGES WHERE TEXT = ?", text) == 1);
            for (int i = 0; i < 600 && count("SELECT STATUS FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ?", filterId) == 0; i++) {
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
                Thread.sleep(20);
            }
            assertEquals(1, count("SELECT STATUS FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ?", filterId));
            assertTrue(received.get(), received.get().contains(text.trim()));
        } finally {
            server.stop(0);
        }
    }

    /** A URL goal's server on loopback: it keeps the body it was sent and answers success. */
    private static HttpServer hook(AtomicReference<String> received) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hook", ex -> {
            received.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "{\"error_code\":0}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void telegramBotApiAndServer() throws Exception {
        ForwardGoal bot = new ForwardGoal(4);
        bot.target = "100200300";
        bot.setOption("OPTION_TELEGRAM_KEY", "123456:ABCdef");
        assertEquals(1, forward(bot, "Telegram by bot"));
        assertNotNull(outboxLine("/bot123456:***/sendMessage", "Telegram by bot"));

        ForwardGoal server = new ForwardGoal(4);
        server.target = "@channel_user";
        assertEquals(1, forward(server, "Telegram through server"));
        assertNotNull(outboxLine("/send/telegram", "Telegram through server"));
    }

    @Test
    public void vkFacebookMaxAndSiteThroughServer() throws Exception {
        String[] endpoints = {"/send/vk", "/alternatives/facebook/send.php", "/send/server", "/send/max"};
        for (int type = 5; type <= 8; type++) {
            ForwardGoal goal = new ForwardGoal(type);
            goal.target = "account" + type;
            assertEquals(1, forward(goal, "Through server " + type));
            assertNotNull(endpoints[type - 5], outboxLine(endpoints[type - 5], "Through server " + type));
        }
    }

    @Test
    public void emailBySmtp() throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        mail.start();
        try {
            mail.setUser("me@test.example", "me@test.example", "right");
            smtp(mail, "right", "291, 1, 290, 1");
            ForwardGoal goal = new ForwardGoal(1);
            goal.target = "to@test.example";
            assertEquals(1, forward(goal, "Mail by SMTP 31"));
            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("to@test.example", received[0].getAllRecipients()[0].toString());
            assertTrue(String.valueOf(received[0].getContent()).contains("Mail by SMTP 31"));
        } finally {
            mail.stop();
        }
    }

    /** The e-mail methods are tried in the stored order: SMTP refuses the login, the app's server sends. */
    @Test
    public void emailFallsBackFromSmtpToServer() throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        mail.start();
        try {
            mail.setUser("me@test.example", "me@test.example", "right");
            smtp(mail, "wrong", "291, 1, 290, 1");
            ForwardGoal goal = new ForwardGoal(1);
            goal.target = "to@test.example";
            assertEquals(1, forward(goal, "Mail after SMTP refused"));
            assertEquals(0, mail.getReceivedMessages().length);
            assertNotNull(outboxLine("/send/email", "Mail after SMTP refused"));
        } finally {
            mail.stop();
        }
    }

    /** The app's server cannot be reached: the send is retried up to its limit, then SMTP, the next method, sends. */
    @Test
    public void emailFallsBackFromUnreachableServerToSmtp() throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        mail.start();
        try {
            mail.setUser("me@test.example", "me@test.example", "right");
            smtp(mail, "right", "290, 1, 291, 1");
            prefs().edit().putString("PREF_URL_API", "http://127.0.0.1:9").commit();
            ForwardGoal goal = new ForwardGoal(1);
            goal.target = "late@test.example";
            assertEquals(1, forward(goal, "Mail after the server failed"));
            assertEquals(6, count("SELECT MAX(COUNT_RESEND) FROM MESSAGE_FOR_FILTER WHERE TARGET = 'late@test.example'"));
            assertEquals(1, mail.getReceivedMessages().length);
            assertTrue(String.valueOf(mail.getReceivedMessages()[0].getContent()).contains("Mail after the server failed"));
        } finally {
            mail.stop();
        }
    }

    /** Without premium the server sends at most 50 e-mails a day: each send counts, the 51st is refused (56). */
    @Test
    public void serverEmailDailyLimit() throws Exception {
        prefs().edit().putString("PREF_SETTINGS_EMAIL_SEND_SERVER", "290, 1, 291, 0")
                .putString("PREF_LIMIT_DAY", new JSONObject().put("count", 49).put("date", System.currentTimeMillis()).toString())
                .commit();
        ForwardGoal goal = new ForwardGoal(1);
        goal.target = "limit@test.example";
        assertEquals(1, forward(goal, "Fiftieth mail"));
        assertNotNull(outboxLine("/send/email", "Fiftieth mail"));
        assertEquals(50, new JSONObject(prefs().getString("PREF_LIMIT_DAY", "")).getInt("count"));

        ForwardGoal next = new ForwardGoal(1);
        next.target = "limit@test.example";
        assertEquals(56, forward(next, "Fifty-first mail"));
        assertNull(outboxLine("/send/email", "Fifty-first mail"));
    }

    /**
     * A status stored with Gmail first (the settings' order leaves Gmail out of new ones): without a Google
     * account the Gmail send fails through its retries, then the next method, the app's server, sends.
     */
    @Test
    public void gmailWithoutAccountFallsBackToServer() throws Exception {
        ForwardGoal goal = new ForwardGoal(1);
        goal.target = "gmail@test.example";
        goal.setOption("OPTION_EMAIL_METHODS", "[292,290]");
        assertEquals(1, forward(goal, "Mail after Gmail failed"));
        assertNotNull(outboxLine("/send/email", "Mail after Gmail failed"));
    }

    /** A closed port: the send is retried up to its limit, then the status is an error and notification 765 shows it. */
    @Test
    public void failedSendRetriesThenNotifies() throws Exception {
        ForwardGoal goal = new ForwardGoal(2);
        goal.target = "http://127.0.0.1:9/closed";
        assertEquals(52, forward(goal, "Nobody listens"));
        assertEquals(6, count("SELECT MAX(COUNT_RESEND) FROM MESSAGE_FOR_FILTER WHERE TARGET = 'http://127.0.0.1:9/closed'"));

        NotificationManager manager = App.instance.getSystemService(NotificationManager.class);
        Notification notification = Shadows.shadowOf(manager).getNotification(765);
        assertNotNull(notification);
        // The notification opens the main window, which lists the errors.
        prefs().edit().putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true).commit();
        // The system hands the activity a copy of the intent, as a parcel.
        Parcel parcel = Parcel.obtain();
        Shadows.shadowOf(notification.contentIntent).getSavedIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent open = Intent.CREATOR.createFromParcel(parcel);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ErrorListDialogFragment dialog = (ErrorListDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ForwardErrorDialogFragment");
        assertNotNull(dialog);
        assertEquals(52, ((ErrorInfo) dialog.errors.get(dialog.errors.size() - 1)).statusCode);
    }

    /** A refusal is not retried: Telegram refuses the bot key (304), the server the account token (1006). */
    @Test
    public void refusalsFailWithoutRetry() throws Exception {
        ForwardGoal bot = new ForwardGoal(4);
        bot.target = "100200300";
        bot.setOption("OPTION_TELEGRAM_KEY", "not-a-bot-key");
        assertEquals(304, forward(bot, "Refused by Telegram"));

        prefs().edit().putString("PREF_USER", new JSONObject().put("email", "channels@test.example")
                .put("token", "unknown-token").put("verify", true).toString()).commit();
        App.instance.currentUser = App.instance.prefManager.getUser();
        ForwardGoal site = new ForwardGoal(7);
        site.target = "site-account";
        assertEquals(1006, forward(site, "Refused by the server"));
        assertEquals(0, count("SELECT MAX(COUNT_RESEND) FROM MESSAGE_FOR_FILTER WHERE TARGET IN ('100200300', 'site-account')"));
    }

    // ---- helpers ----


    private static void smtp(GreenMail mail, String password, String methods) throws Exception {
        prefs().edit().putString("PREF_SETTINGS_EMAIL_SEND_SERVER", methods)
                .putString("PREF_SETTINGS_SEND_SMTP", new JSONObject().put("JSON_LOGIN", "me@test.example")
                        .put("JSON_PASSWORD", password).put("JSON_HOST", "127.0.0.1")
                        .put("JSON_PORT", mail.getSmtp().getPort()).put("JSON_SSL", false).put("JSON_AUTH", true).toString())
                .commit();
    }

    /** Saves a filter with the goal, stores a message, hands it to App.sendMessage; returns the final status. */
    private static int forward(ForwardGoal goal, String text) throws Exception {
        App app = App.instance;
        Filter2 filter = new Filter2();
        filter.name = "channel " + goal.type;
        filter.forwardGoals.add(goal);
        int filterId = saveFilter(filter);

        Message2 message = new Message2();
        message.number = "+15550001111";
        message.message = text;
        message.dateReceive = System.currentTimeMillis();
        message.type = 429;
        RefHolder ref = new RefHolder();
        ref.target = message;
        Message2 stored = (Message2) new RoomDataOperation(app.getDataRepository(), new RequestConfig(3), 13)
                .buildUseCaseObservable(ref).blockingFirst();
        app.sendMessage(stored, filterId);

        String status = "SELECT STATUS FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = " + filterId;
        waitFor(() -> count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = " + filterId) == 1);
        // The worker waits out its initial delay: the looper clock is moved on while the send runs.
        for (int i = 0; i < 600 && count(status) == 0; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        return count(status);
    }

    private static String outboxLine(String endpoint, String text) throws Exception {
        for (String line : Files.readAllLines(outbox.toPath())) {
            if (line.contains("\"endpoint\":\"" + endpoint + "\"") && line.contains(text)) return line;
        }
        return null;
    }




}
