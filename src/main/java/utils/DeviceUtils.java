package utils;

import android.content.Context;
import android.provider.Settings;

import com.mitenix.smsforwarder.App;

import java.util.Locale;

import model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device id, the identity fields every request to the app's server carries, and the reading of the
 * server's answer ("success" flag, "message" text).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The Android id of the device; an empty string where the system has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** Maker and model of the device, as in the crash reports. */
    public static String getDeviceName(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    public static boolean isSuccess(JSONObject response) {
        return response != null && response.optBoolean("success", false);
    }

    /** The server's message, or a generic text when the response or its message is missing. */
    public static String getErrorMessage(JSONObject response) {
        if (response == null) {
            return "Unknown error";
        }
        return response.optString("message", "Unknown error");
    }

    /** Maker, model and Android version of the device. */
    public static JSONObject getDeviceInfo(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("name", getDeviceName(context));
        info.put("sdk", android.os.Build.VERSION.SDK_INT);
        return info;
    }

    /** Device id, language and, when a user is signed in, the user's token. */
    public static void putAuthParams(JSONObject params) throws JSONException {
        params.put("device_code", getDeviceId(App.instance));
        params.put("language", Locale.getDefault().getLanguage());
        User user = App.instance.getCurrentUser();
        if (user != null) {
            params.put("user_token", user.token);
        }
    }
}
