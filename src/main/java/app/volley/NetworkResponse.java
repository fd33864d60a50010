/*
 * Immutable result of one network call: the status, the body, the headers held both as a map and
 * as a list, a not-modified flag and the elapsed time. Each constructor that takes only one header
 * form builds the other with toHeaderMap or toHeaderList. It then delegates to the full
 * constructor, which wraps the list as unmodifiable.
 */
package app.volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
        /**
         * Header map, or null if no headers were given. When built from a header list, names
         * are compared case-insensitively.
         */
        public final Map headers;
        /**
         * Unmodifiable list of headers, or null if no headers were given.
         */
        public final List allHeaders;
    public final boolean notModified;
    public final long networkTimeMs;

        public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs,
                List allHeaders) {
            // The map is built from the list, so a later header whose name matches an earlier one,
            // ignoring case, replaces it in the map. The list keeps both.
            this(statusCode, data, toHeaderMap(allHeaders), allHeaders, notModified, networkTimeMs);
        }

        /**
         * Creates a response with status 200.
         * @param data Response body
         * @param headers Headers returned with this response
         * */
        public NetworkResponse(byte[] data, Map headers) {
            // Status 200, notModified false and a time of 0 are fixed defaults for this form.
            this(200, data, headers, toHeaderList(headers), /* notModified= */ false, /* networkTimeMs= */ 0L);
        }

        public NetworkResponse(int statusCode, byte[] data, Map headers, List allHeaders,
                boolean notModified, long networkTimeMs) {
            this.statusCode = statusCode;
            this.data = data;
            this.headers = headers;
            // Null is kept as null so that absent headers stay distinct from an empty list.
            if (allHeaders == null) {
                this.allHeaders = null;
            } else {
                // The unmodifiable view wraps the caller's list, so later changes the caller makes
                // to that list still show through.
                this.allHeaders = Collections.unmodifiableList(allHeaders);
            }
            this.notModified = notModified;
            this.networkTimeMs = networkTimeMs;
        }

        private static Map toHeaderMap(List allHeaders) {
            if (allHeaders == null) {
                return null;
            } else if (allHeaders.isEmpty()) {
                return Collections.emptyMap();
            } else {
                // CASE_INSENSITIVE_ORDER lets get("content-type") find a "Content-Type" entry, and
                // it keeps the keys sorted.
                Map headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                for (Object headerObj : allHeaders) {
                    // Every element must be a Header, or the cast throws ClassCastException.
                    Header h = (Header) headerObj;
                    headers.put(h.name, h.value);
                }
                return headers;
            }
        }

        private static List toHeaderList(Map headers) {
            if (headers == null) {
                return null;
            } else if (headers.isEmpty()) {
                return Collections.emptyList();
            } else {
                // Entries are copied in the map's iteration order. Keys and values must be
                // Strings, or the casts below throw.
                List allHeaders = new ArrayList<Header>(headers.size());
                for (Object entryObj : headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entryObj;
                    allHeaders.add(new Header(((String) header.getKey()), ((String) header.getValue())));
                }
                return allHeaders;
            }
        }
}
