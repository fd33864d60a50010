package app.volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.Request;

/**
 * Requests waiting for a request with the same cache key (a small copy of Volley's
 * WaitingRequestManager): waitingRequests maps the cache key to the waiting requests,
 * responseDelivery is the delivery they are answered through.
 */
public final class WaitingRequestManager {
    public final Map waitingRequests = new HashMap();
    public Object responseDelivery;

    /** The request got no usable cached answer: its waiting requests are released. */
    public synchronized void onNoUsableResponseReceived(Request request) {
        List waiting = (List) ((HashMap) waitingRequests).remove(request.getCacheKey());
        if (waiting != null) {
            waiting.clear();
        }
    }
}
