package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import security.PasswordLock;

/**
 * Counts started activities. When the count falls to 0 the app is in the background, and while
 * enabled the PIN lock is armed for the next return.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static boolean enabled;
    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started <= 0) {
            started = 0;
            if (enabled) {
                PasswordLock.needsUnlock = true;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
