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

    /**
     * The request got no usable cached answer: the first request waiting on its cache key goes to
     * the network in its place, and the others wait on that one.
     */
    public synchronized void onNoUsableResponseReceived(Request request) {
        List waiting = (List) ((HashMap) waitingRequests).remove(request.getCacheKey());
        if (waiting != null && !waiting.isEmpty()) {
            Request next = (Request) waiting.remove(0);
            waitingRequests.put(request.getCacheKey(), waiting);
            synchronized (next.stateLock) {
                next.waitingRequests = this;
            }
            next.queue.networkQueue.add(next);
        }
    }
}
