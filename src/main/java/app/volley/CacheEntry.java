/*
 * Holds one cached response: the body bytes, validators, server and modification times, two expiry
 * times and the headers.
 */
package app.volley;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CacheEntry {
    public byte[] data;

    public String etag;

    public long serverDate;

    public long lastModified;

    public long ttl;

    public long softTtl;

    /**
     * Starts as an empty immutable map, so reads need no null check but a put on it fails.
     */
    public Map responseHeaders = Collections.emptyMap();

    public List allResponseHeaders;

}
