package com.mitenix.smsforwarder;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mitenix.smsforwarder.data.AppRoomDatabase;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.filter.MultiCallback;

/** What the tests share: the app's preferences and database, waiting on the main looper, the stand-in's API. */
public final class TestSupport {

    public interface Check {
        boolean ok() throws Exception;
    }

    public static SharedPreferences prefs() {
        return App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE);
    }

    /** The database the app's repository singleton writes to (shared by every test of this JVM). */
    public static AppRoomDatabase db() {
        return (AppRoomDatabase) ((MultiCallback) MultiCallback.getInstance().data).data;
    }

    public static int count(String sql, Object... args) {
        try (Cursor cursor = db().query(sql, args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public static List<WorkInfo> work(String tag) {
        try {
            return WorkManager.getInstance(App.instance).getWorkInfosByTag(tag).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(Check condition) {
        try {
            for (int i = 0; i < 200 && !condition.ok(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();
            assertTrue(condition.ok());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String text = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        c.disconnect();
        return new JSONObject(text);
    }
}
