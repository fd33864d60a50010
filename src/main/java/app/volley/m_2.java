package app.volley;

import com.android.volley.VolleyLog;

import java.util.ArrayList;

/**
 * Timing log of one app.request.Request (a small copy of Volley's MarkerLog): markers are added
 * with a, and b writes them out once the request is finished. Kept only when c (debug logging) is
 * on.
 */
public final class m_2 {
    public static final boolean c = VolleyLog.DEBUG;

    private final ArrayList<String> markers = new ArrayList<>();
    private final long start = System.currentTimeMillis();

    public synchronized void a(String name, long threadId) {
        markers.add((System.currentTimeMillis() - start) + " ms [" + threadId + "] " + name);
    }

    public synchronized void b(String header) {
        VolleyLog.d("%s: %s", header, markers.toString());
        markers.clear();
    }
}
