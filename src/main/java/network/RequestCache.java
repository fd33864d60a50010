package network;

import java.util.ArrayList;

/**
 * Requests waiting for the API host check of RequestRunnable (VolleyErrorHandler reads the list
 * before starting it). Nothing adds to it in this code.
 */
public final class RequestCache {
    public static final ArrayList requests = new ArrayList();

    private RequestCache() {
    }
}
