package app.coroutine.internal;

import androidx.fragment.app.Fragment;

/** A runtime permission request of a screen: POST_NOTIFICATIONS under the given request code. */
public final class PendingRequest {
    public final Object launcher;
    public final Fragment host;
    public final int code;

    public PendingRequest(Object launcher, Fragment host, int code) {
        this.launcher = launcher;
        this.host = host;
        this.code = code;
    }

    @SuppressWarnings("deprecation")
    public void launch() {
        host.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, code);
    }
}
