package api;

import android.content.Context;

import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;

import org.json.JSONException;

import config.ApiHosts;

/**
 * Static helpers for the app's server: request URLs and the Crashlytics reports made around the
 * requests. Every report swallows its own failure, so logging never breaks the caller.
 */
public final class ApiUtils {
    /** Base URL of the app's server; the preference PREF_URL_API replaces it. */
    public static final String DEFAULT_URL_API = ApiHosts.DEFAULT_API_HOST;

    private ApiUtils() {
    }

    /** The server base URL followed by path, appended to sb. */
    public static String buildUrl(String path, StringBuilder sb) {
        String base = DEFAULT_URL_API;
        if (App.instance != null) {
            base = App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE)
                    .getString("PREF_URL_API", DEFAULT_URL_API);
        }
        sb.append(base);
        sb.append(path);
        return sb.toString();
    }

    public static String joinUrl(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /** A builder holding prefix, number and suffix, for the caller to go on appending. */
    public static StringBuilder messageBuilder(int number, String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static void setCustomKey(Context context, String key, String value) {
        d0_2.setCrashlyticsKey(key, value);
    }

    public static void setAppKey(Context context, String key, String value) {
        setCustomKey(context, key, value);
    }

    public static void logEvent(Context context, String key, String value) {
        setCustomKey(context, key, value);
    }

    public static void logFailure(Context context, String key, String value) {
        setCustomKey(context, key, value);
    }

    public static void recordException(Context context, Throwable e) {
        d0_2.recordException(e);
    }

    public static void reportError(Context context, Throwable e) {
        recordException(context, e);
    }

    public static void reportJsonError(Context context, JSONException e) {
        recordException(context, e);
    }

    public static void logError(Context context, Throwable e) {
        recordException(context, e);
    }

    public static void logException(Context context, Throwable e) {
        recordException(context, e);
    }
}
