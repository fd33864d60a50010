package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenix.smsforwarder.App;

import java.util.AbstractList;
import java.util.List;

/**
 * Hosts named outright in the code. Each is a setting in the app's preferences
 * (GAWK_SMS_FORWARD_STORAGE) whose default is the host the code names, so a run can point them at a
 * local server: PREF_URL_API_HOST (hosts, the app server host the Telegram fallback uses) and
 * PREF_URL_TELEGRAM (the Telegram Bot API).
 */
public final class ApiHosts {
    public static final String DEFAULT_API_HOST = "https://backend.example";
    public static final String DEFAULT_TELEGRAM_URL = "https://api.telegram.org";

    /** The app server hosts; read when used, so a changed setting counts at once. */
    public static final List hosts = new AbstractList<String>() {
        @Override
        public String get(int index) {
            if (index != 0) {
                throw new IndexOutOfBoundsException("index " + index);
            }
            return setting("PREF_URL_API_HOST", DEFAULT_API_HOST);
        }

        @Override
        public int size() {
            return 1;
        }
    };

    private ApiHosts() {
    }

    /** The Telegram Bot API address up to the bot key: "<host>/bot". */
    public static String telegramBotUrl() {
        return setting("PREF_URL_TELEGRAM", DEFAULT_TELEGRAM_URL) + "/bot";
    }

    private static String setting(String key, String defaultValue) {
        if (App.instance == null) {
            return defaultValue;
        }
        SharedPreferences preferences = App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }
}
