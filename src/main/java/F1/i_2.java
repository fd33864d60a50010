package F1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.Request;

/**
 * Requests waiting for a request with the same cache key (a small copy of Volley's
 * WaitingRequestManager): a_3 maps the cache key to the waiting requests, b is the delivery they
 * are answered through.
 */
public final class i_2 {
    public final Map a_3 = new HashMap();
    public Object b;

    /** The request got no usable cached answer: its waiting requests are released. */
    public synchronized void j(Request request) {
        List waiting = (List) ((HashMap) a_3).remove(request.getCacheKey());
        if (waiting != null) {
            waiting.clear();
        }
    }
}
