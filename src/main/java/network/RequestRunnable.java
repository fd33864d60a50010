package network;

import android.util.Log;

/**
 * Started by VolleyErrorHandler when the app's server did not answer or answered with a server
 * error (a ConnectionChangeAPIException is recorded). The switch to another API host that it
 * stood for is not part of this code: the server address is the PREF_URL_API setting, so this
 * only logs the event.
 */
public final class RequestRunnable implements Runnable {
    public final boolean force;

    public RequestRunnable(boolean force) {
        this.force = force;
    }

    @Override
    public void run() {
        Log.d("GAWK", "RequestRunnable: server unreachable, API host kept (PREF_URL_API), pending " + RequestCache.requests.size());
    }
}
