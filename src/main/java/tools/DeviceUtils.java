package tools;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * Soft-keyboard visibility listener registration of the simple filter editor. The listener it is
 * given (FragmentResultDispatcher kind 4) has no keyboard branch left in this build, so there is
 * nothing to call and nothing is registered.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static void register(Activity activity, LifecycleOwner owner, Object listener) {
    }
}
