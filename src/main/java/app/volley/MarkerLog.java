package app.volley;

import com.android.volley.VolleyLog;

import java.util.ArrayList;

/**
 * Timing log of one app.request.Request (a small copy of Volley's MarkerLog): markers are added
 * with add, and finish writes them out once the request is finished. Kept only when ENABLED (debug
 * logging) is on.
 */
public final class MarkerLog {
    public static final boolean ENABLED = VolleyLog.DEBUG;

    private final ArrayList<String> markers = new ArrayList<>();
    private final long start = System.currentTimeMillis();

    public synchronized void add(String name, long threadId) {
        markers.add((System.currentTimeMillis() - start) + " ms [" + threadId + "] " + name);
    }

    public synchronized void finish(String header) {
        VolleyLog.d("%s: %s", header, markers.toString());
        markers.clear();
    }
}
