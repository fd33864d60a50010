package holders;

import android.Manifest;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

import app.core.ComplexColor;
import app.permissions.PermissionCallback;

/**
 * Runtime-permission request of an activity for one request code (see
 * ComplexColor.hasRequiredPermissions). Built in onCreate, as it registers the result launcher.
 */
public final class SlotHolder {
    public final ComponentActivity activity;
    public final int code;
    public final ActivityResultLauncher<String[]> launcher;
    public PermissionCallback callback;

    public SlotHolder(ComponentActivity activity, Object unused, int code) {
        this.activity = activity;
        this.code = code;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    /** True when already granted; otherwise asks and answers through the callback later. */
    public boolean request(PermissionCallback callback) {
        if (ComplexColor.hasRequiredPermissions(activity, code)) {
            return true;
        }
        this.callback = callback;
        launcher.launch(permissions(code));
        return false;
    }

    private void onResult(Map<String, Boolean> result) {
        if (callback == null) {
            return;
        }
        if (ComplexColor.hasRequiredPermissions(activity, code)) {
            callback.onGranted();
            return;
        }
        boolean permanently = true;
        for (String permission : permissions(code)) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                permanently = false;
            }
        }
        callback.onDenied(permanently);
    }

    public static String[] permissions(int code) {
        switch (code) {
            case 1006:
                return new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.READ_SMS};
            case 1007:
                return new String[]{Manifest.permission.READ_CONTACTS};
            case 1008:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            case 1009:
                return new String[]{Manifest.permission.SEND_SMS};
            case 1010:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 1011:
                return new String[]{Manifest.permission.READ_SMS};
            case 1012:
                return Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0];
            default:
                return new String[0];
        }
    }
}
