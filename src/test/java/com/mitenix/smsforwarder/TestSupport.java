package com.mitenix.smsforwarder;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.filter.MultiCallback;
import app.sms.command.CredentialResultHolder;
import app.sms.filter.RoomDataOperation;
import config.RequestConfig;
import app.sms.mapper.ForwardGoal;
import model.Filter2;
import model.Rule;

/** What the tests share: the app's preferences and database, the main window's navigation and texts, waiting on the main looper, the stand-in's API. */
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

    /** Saves the filter as the editor does (RoomDataOperation 8), waits until App has loaded it, returns its id. */
    public static int saveFilter(Filter2 filter) {
        CredentialResultHolder holder = new CredentialResultHolder();
        holder.result = filter;
        new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 8).buildUseCaseObservable(holder).blockingFirst();
        int id = count("SELECT MAX(_id) FROM FILTERS");
        waitFor(() -> {
            ArrayList<?> list = (ArrayList<?>) App.instance.forwarderManager.secondary;
            if (list == null || App.instance.forwarderManager.primary == null) return false;
            for (Object loaded : list) {
                if (((Filter2) loaded).id == id) return true;
            }
            return false;
        });
        return id;
    }

    /**
     * An active filter named "test" with this rule (none if null) and one URL goal on a closed
     * loopback port; server calls stay on loopback and the periodic premium check is skipped.
     */
    public static Filter2 urlFilter(String ruleText) {
        prefs().edit().putString("PREF_URL_API", "http://127.0.0.1:9")
                .putLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", System.currentTimeMillis()).commit();
        Filter2 filter = new Filter2();
        filter.name = "test";
        if (ruleText != null) {
            Rule rule = new Rule();
            rule.text = ruleText;
            filter.rules.add(rule);
        }
        ForwardGoal goal = new ForwardGoal(2);
        goal.target = "http://127.0.0.1:9/";
        filter.forwardGoals.add(goal);
        return filter;
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static void click(Object view) {
        ((View) view).performClick();
        ShadowLooper.idleMainLooper();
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

    /** Starts the app server stand-in (stubs/BackendStub.java) on a free loopback port, its sends going to outbox. */
    public static Process startStub(File outbox) throws Exception {
        return new ProcessBuilder("java", "stubs/BackendStub.java", "0", outbox.getPath()).redirectErrorStream(true).start();
    }

    /** The stand-in's base URL, from the port it prints first. */
    public static String baseOf(Process stub) throws Exception {
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        return "http://127.0.0.1:" + line.substring("PORT ".length()).trim();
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

    public static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_content_main);
    }

    public static NavHostFragment host(MainActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
    }

    /** The newest fragment of this type over the main window's screen (a dialog too), or null. */
    public static <T> T find(MainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : host(activity).getChildFragmentManager().getFragments()) if (type.isInstance(f)) found = type.cast(f);
        return found;
    }

    /** The screen the main window shows. */
    public static Fragment current(MainActivity activity) {
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The text view showing exactly this text anywhere in the window (a snackbar too), or null. */
    public static TextView shown(MainActivity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
