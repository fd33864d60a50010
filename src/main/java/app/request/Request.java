/*
 * Base for JSON requests run through the app's RequestQueue. It stores the method, URL, optional
 * JSON body, listeners and retry policy, and gives the queue an ordering, a cache key and response
 * parsing. Subclasses supply only getHeaders. The canceled flag and waitingRequests are read under
 * stateLock. finish detaches the request from its queue, tells the finished listeners and finishes
 * the marker log. Cached responses are shared with requests waiting on the same cache key through
 * the WaitingRequestManager.
 */
package app.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.ParseError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import app.volley.DeliveryRunnable;
import app.volley.RequestQueue;
import app.volley.JsonListener;
import app.volley.MarkerLog;
import app.volley.ResponseDelivery;
import app.volley.WaitingRequestManager;

public abstract class Request implements Comparable {
    /**
     * Starts false and is read under stateLock by isCanceled.
     */
    public boolean canceled;
    public Cache.Entry cacheEntry;
    public final JsonListener delivery;
    public final Response.ErrorListener errorListener;
    public final MarkerLog eventLog;
    public final String bodyText;
    public final int method;
    public final Object mutex;
    public RequestQueue queue;
    /**
     * Hash of the URL's host, or 0 when the URL is empty or has no host; toString prints it in
     * hex.
     */
    public final int urlHash;
    public final String url;
    /**
     * Null until assigned. compareTo unboxes it and throws a NullPointerException on null, and
     * toString prints "null".
     */
    public Integer sequenceNumber;
    public DefaultRetryPolicy retryPolicy;
    public final Object stateLock;
    public final boolean shouldCache;
    /**
     * Read under stateLock by onNotCached and handleCacheResponse; when it is null, both methods
     * do nothing.
     */
    public WaitingRequestManager waitingRequests;

    public Request(int method, String url, JSONObject jsonRequest, JsonListener listener, Response.ErrorListener errorListener) {
        String bodyText;
        // The event log exists only when MarkerLog.ENABLED is set. addMarker and finish test the
        // same flag before using it, so they never reach a null log.
        this.eventLog = MarkerLog.ENABLED ? new MarkerLog() : null;
        this.stateLock = new Object();
        this.shouldCache = true;
        this.canceled = false;
        this.cacheEntry = null;
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
        // The arguments are Volley's initial timeout in milliseconds, retry count and backoff
        // multiplier: 2500 ms, one retry and 1.0.
        this.retryPolicy = new DefaultRetryPolicy(2500, 1, 1.0f);

        int urlHash = 0;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    urlHash = host.hashCode();
                }
            }
        }
        this.urlHash = urlHash;
        this.mutex = new Object();
        this.delivery = listener;

        if (jsonRequest == null) {
            bodyText = null;
        } else {
            // The JSON is serialized once here, and getBody re-encodes this string on each call.
            bodyText = jsonRequest.toString();
        }

        this.bodyText = bodyText;
    }

    public final void addMarker(String str) {
        if (MarkerLog.ENABLED) {
            long id = Thread.currentThread().getId();
            this.eventLog.add(str, id);
        }
    }

    public final void finish(String str) {
        RequestQueue requestQueue = this.queue;
        if (requestQueue != null) {
            // The two collections are locked one after the other, so the removal is done before
            // any finished listener runs.
            synchronized (requestQueue.currentRequests) {
                requestQueue.currentRequests.remove(this);
            }
            synchronized (requestQueue.finishedListeners) {
                Iterator iterator = requestQueue.finishedListeners.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (next == null) {
                        // throw null raises a NullPointerException. A null entry therefore stops
                        // notification of the remaining listeners and skips sendRequestEvent.
                        throw null;
                    }
                    ((RequestQueue.RequestFinishedListener) next).onRequestFinished(this);
                }
            }
            requestQueue.sendRequestEvent();
        }
        if (MarkerLog.ENABLED) {
            long id = Thread.currentThread().getId();
            // Off the main thread, the remaining marker work is posted to the main looper as a
            // DeliveryRunnable and this call returns without touching the log.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                //MainThread
                new Handler(Looper.getMainLooper()).post(new DeliveryRunnable(this, str, id));
                return;
            }
            this.eventLog.add(str, id);
            this.eventLog.finish(toString());
        }
    }

    public final byte[] getBody() {
        byte[] body = null;
        String str = this.bodyText;

        // Returns null when there is no JSON body, or when UTF-8 encoding fails after Log.wtf
        // reports it.
        if (str != null) {
            try {
                body = str.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.wtf("Volley", String.format(Locale.US, "Unsupported Encoding while trying to get the bytes of %s using %s", str, "utf-8"));
            }
        }
        return body;
    }

    public abstract HashMap getHeaders();

    @Override
    public final int compareTo(Object obj) {
        Request request = (Request) obj;
        // Orders by ascending sequence number: 3 against 5 gives -2, so the lower-numbered request
        // sorts first.
        return this.sequenceNumber.intValue() - request.sequenceNumber.intValue();
    }

    public final String getCacheKey() {
        String str = this.url;
        int methodValue = this.method;
        // Method values 0 and -1 use the bare URL, and any other value is prefixed. For example,
        // method 1 with url "u" gives "1-u", so the same URL under different methods caches
        // separately.
        if (methodValue == 0 || methodValue == -1) {
            return str;
        }
        return Integer.toString(methodValue) + "-" + str;
    }

    public final boolean isCanceled() {
        synchronized (this.stateLock) {
            return this.canceled;
        }
    }

    /**
     * The manager is read under stateLock but called outside it, so no lock is held during
     * onNoUsableResponseReceived.
     */
    public final void onNotCached() {
        WaitingRequestManager waitingRequestManager;
        synchronized (this.stateLock) {
            waitingRequestManager = this.waitingRequests;
        }
        if (waitingRequestManager != null) {
            waitingRequestManager.onNoUsableResponseReceived(this);
        }
    }

    /**
     * A cached entry whose ttl is not before the current time in milliseconds releases every request
     * waiting on the same cache key with this response. A missing or expired entry falls through
     * to onNoUsableResponseReceived(this).
     */
    public final void handleCacheResponse(Response response) {
        WaitingRequestManager waitingRequestManager;
        synchronized (this.stateLock) {
            waitingRequestManager = this.waitingRequests;
        }
        if (waitingRequestManager != null) {
            Cache.Entry cacheEntry = response.cacheEntry;
            if (cacheEntry != null) {
                long currentTimeMillis = System.currentTimeMillis();
                if (cacheEntry.ttl >= currentTimeMillis) {
                    String cacheKey = getCacheKey();
                    List list;
                    // The waiting list is taken out under the manager's own monitor, but the
                    // responses are posted after that lock is released.
                    synchronized (waitingRequestManager) {
                        list = (List) ((HashMap) waitingRequestManager.waitingRequests).remove(cacheKey);
                    }
                    if (list != null) {
                        if (VolleyLog.DEBUG) {
                            VolleyLog.d("Releasing %d waiting requests for cacheKey=%s.", list.size(), cacheKey);
                        }
                        // Every waiting request gets the same Response object, posted with null as
                        // the third argument.
                        for (Request request : (List<Request>) list) {
                            ((ResponseDelivery) waitingRequestManager.responseDelivery).postResponse(request, response, null);
                        }
                    }
                    return;
                }
            }
            waitingRequestManager.onNoUsableResponseReceived(this);
        }
    }

    /**
     * Decodes the body with the charset chosen by HttpHeaderParser.parseCharset from the headers. A bad charset or bad
     * JSON becomes a ParseError response rather than a thrown exception.
     */
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            JSONObject jsonObject = new JSONObject(new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8")));
            // The cache entry is derived from the response headers and is returned together with
            // the parsed object.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
            return Response.success(jsonObject, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            ParseError parseError = new ParseError(e);
            return Response.error(parseError);
        } catch (JSONException e) {
            ParseError parseError2 = new ParseError(e);
            return Response.error(parseError2);
        }
    }

    public final void notifyQueueFinished(int i) {
        RequestQueue requestQueue = this.queue;
        // Without a queue this does nothing.
        if (requestQueue != null) {
            requestQueue.sendRequestEvent();
        }
    }

    @Override
    public final String toString() {
        // A host hash of 255 gives "0xff", and the whole string reads "[ ] <url> 0xff NORMAL
        // <sequence>".
        String str = "0x" + Integer.toHexString(this.urlHash);
        StringBuilder sb = new StringBuilder();
        sb.append("[ ] ");
        synchronized (this.stateLock) {
        }
        sb.append(this.url).append(" ").append(str).append(" ");
        sb.append("NORMAL");
        sb.append(" ");
        sb.append(this.sequenceNumber);
        return sb.toString();
    }
}
