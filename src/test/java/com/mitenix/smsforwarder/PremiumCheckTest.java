package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.d0_2;

import app.sender.callback.SenderResponseCallback;
import app.sms.mapper.ForwardOption;

import com.android.volley.NoConnectionError;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import model.StatusForward;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The premium re-check against the server, and the retry rule of the senders' error path. */
@RunWith(RobolectricTestRunner.class)
public class PremiumCheckTest {

    @Test
    public void serverCheckRefusesAndDowngradesStoredPremium() throws Exception {
        File outbox = File.createTempFile("outbox", ".jsonl");
        Process stub = startStub(outbox);
        try {
            String base = baseOf(stub);
            // A signed-in account on the server, so /account/check answers (not a 401 error path).
            JSONObject session = post(base + "/user/register",
                    new JSONObject().put("email", "premium@test.example").put("password", "secret123"));

            SharedPreferences prefs = App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE);
            prefs.edit()
                    .putString("PREF_URL_API", base)
                    .putString("PREF_USER", new JSONObject().put("email", "premium@test.example")
                            .put("token", session.getString("token")).put("verify", false).toString())
                    .putBoolean("PREF_PREMIUM", true)
                    .commit();
            // As App.onCreate loads the stored user.
            App.instance.currentUser = App.instance.prefManager.getUser();

            // a user who allowed notifications
            org.robolectric.Shadows.shadowOf(App.instance).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
            App.instance.getAppHelper().checkPremiumOnServer(false);

            long end = System.currentTimeMillis() + 15000;
            while (prefs.getLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", 0L) == 0L && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();

            assertTrue("the server answered the check", prefs.getLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", 0L) > 0L);
            assertFalse(prefs.getBoolean("PREF_PREMIUM", true));
            assertFalse(App.instance.prefManager.isPremium());
            // the end-of-premium notification, opening the main window with PUT_END_PREMIUM
            android.app.Notification notice = org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
                    App.instance.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(766);
            assertTrue(org.robolectric.Shadows.shadowOf(notice.contentIntent).getSavedIntent()
                    .getBooleanExtra("PUT_END_PREMIUM", false));
        } finally {
            stub.destroy();
            outbox.delete();
        }
    }

    @Test
    public void senderNetworkErrorIsRequeuedThenFailsWithStatus52() {
        StatusForward forward = new StatusForward();
        forward.target = "someone@test.example";
        forward.priority = 1;
        // As App.sendMessage hands the filter's options on.
        forward.options.add(new ForwardOption("OPTION_SCHEDULE", ""));
        forward.options.add(new ForwardOption("OPTION_SCHEDULE_ACTIVE", "false"));
        forward.attempts = 5;

        // Mode 4: the server sender's error listener (SS_S_JOR).
        new SenderResponseCallback(forward, 4).onError(new NoConnectionError(new UnknownHostException("no network")));
        ShadowLooper.idleMainLooper();
        assertEquals(6, forward.attempts);
        assertEquals(-1, forward.status);

        new SenderResponseCallback(forward, 4).onError(new NoConnectionError(new UnknownHostException("no network")));
        ShadowLooper.idleMainLooper();
        assertEquals(6, forward.attempts);
        assertEquals(52, forward.status);
        assertTrue(forward.error, forward.error.startsWith("SS_S_JOR_E: "));
    }

}
