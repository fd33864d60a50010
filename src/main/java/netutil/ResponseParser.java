package netutil;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Response helpers of ForwarderManager.performRequest (as Volley's network utilities do them).
 */
public final class ResponseParser {
    private ResponseParser() {
    }

    /** A 304 answer: the cached body with the new headers added to the cached ones. */
    public static NetworkResponse notModifiedResponse(Request<?> request, long requestDuration, List<Header> responseHeaders) {
        Cache.Entry entry = request.getCacheEntry();
        if (entry == null) {
            return new NetworkResponse(304, null, true, requestDuration, responseHeaders);
        }
        List<Header> headers = new ArrayList<>(responseHeaders);
        if (entry.allResponseHeaders != null) {
            for (Header header : entry.allResponseHeaders) {
                boolean present = false;
                for (Header h : responseHeaders) {
                    if (h.getName().equalsIgnoreCase(header.getName())) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    headers.add(header);
                }
            }
        }
        return new NetworkResponse(304, entry.data, true, requestDuration, headers);
    }

    /** All bytes of the stream, read through buffers of the pool. */
    public static byte[] readBytes(InputStream in, int contentLength, ByteArrayPool pool) throws IOException {
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(pool, contentLength);
        byte[] buffer = null;
        try {
            buffer = pool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            pool.returnBuf(buffer);
            bytes.close();
        }
    }
}
