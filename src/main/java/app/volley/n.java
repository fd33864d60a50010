package app.volley;

import com.android.volley.VolleyLog;

import java.util.Locale;

/**
 * Logging of the app.request copies (as Volley's VolleyLog): a is the debug switch, a(..) formats a
 * message, d(..) logs it at debug level.
 */
public final class n {
    public static final boolean a = VolleyLog.DEBUG;

    private n() {
    }

    public static String a(String format, Object... args) {
        return args == null ? format : String.format(Locale.US, format, args);
    }

    public static void d(String format, Object... args) {
        VolleyLog.d(format, args);
    }
}
