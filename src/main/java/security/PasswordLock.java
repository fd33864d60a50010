package security;

/**
 * PIN lock state: true at process start and again whenever the app went to the background
 * (set by lifecycle.LifecycleTracker); BaseActivity.onResume asks for the PIN once and clears it.
 */
public final class PasswordLock {
    public static boolean needsUnlock = true;

    private PasswordLock() {
    }
}
