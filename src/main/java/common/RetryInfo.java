package common;

import com.android.volley.VolleyError;

/**
 * One failed try of ForwarderManager.performRequest: the log prefix and the error to retry with.
 */
public final class RetryInfo {
    public final String logPrefix;
    public final VolleyError error;
    public final int kind;

    public RetryInfo(String logPrefix, VolleyError error, int kind) {
        this.logPrefix = logPrefix;
        this.error = error;
        this.kind = kind;
    }
}
