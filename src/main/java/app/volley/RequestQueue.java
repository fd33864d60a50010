package app.volley;

import android.os.Handler;
import android.os.Looper;

import app.notify.ForwarderManager;
import app.request.Request;
import com.android.volley.Cache;
import com.android.volley.CacheDispatcher;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends each added request to either the cache queue or the network queue, stamping it with a
 * sequence number from sequenceGenerator.
 */
public final class RequestQueue {
    /** Used to generate monotonically-increasing sequence numbers for request ordering.*/
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    /** All requests added to this queue. */
    public final HashSet currentRequests = new HashSet();

    /** Requests that should be cached. */
    public final PriorityBlockingQueue cacheQueue =
            new PriorityBlockingQueue<Request>();

    /** Requests that skip the cache. */
    public final PriorityBlockingQueue networkQueue =
            new PriorityBlockingQueue<Request>();

    /** Told by Request.finish when a request of this queue has finished. */
    public interface RequestFinishedListener {
        void onRequestFinished(Request request);
    }

    public final ArrayList finishedListeners = new ArrayList<>();

    public final ArrayList requestListeners = new ArrayList<>();

    /** Four dispatcher slots. */
    public final NetworkDispatcher[] dispatchers;

    /** The cache dispatcher. */
    public CacheDispatcher cacheDispatcher;

    public final Cache cache;

    public final ForwarderManager network;

    /** Delivers on the main thread. */
    public final ExecutorDelivery delivery;

    public RequestQueue(Cache cache, ForwarderManager network) {
        this.cache = cache;
        this.network = network;
        // The slots start as null, and nothing in this class fills them.
        this.dispatchers = new NetworkDispatcher[4];
        this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    /**
     * Adds a Request to the dispatch queue.
     *
     * @param request The request to service
     */
    public void add(Request request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.queue = this;
        // currentRequests is a plain HashSet, so every access must hold its lock.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.sequenceNumber = sequenceGenerator.incrementAndGet();
        request.addMarker("add-to-queue");
        // Throws if any request listener is registered. The request is then already in
        // currentRequests but on neither queue.
        sendRequestEvent();

        // If the request is uncacheable, skip the cache queue and go straight to the network.
        if (!request.shouldCache) {
            networkQueue.add(request);
        } else {
            cacheQueue.add(request);
        }
    }

    /**
     * Checks the request listeners; any registered entry cannot be handled and throws.
     */
    public void sendRequestEvent() {
        synchronized (requestListeners) {
            Iterator iterator = requestListeners.iterator();
            // Only the first entry is checked: null gives NullPointerException, and anything else
            // gives ClassCastException. An empty list returns normally.
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    throw new NullPointerException();
                }
                throw new ClassCastException();
            }
        }
    }
}
