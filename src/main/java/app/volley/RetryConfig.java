/*
 * Retry settings for a request: a current timeout and retry count that can change, plus a fixed
 * retry limit and backoff multiplier.
 */
package app.volley;

public final class RetryConfig {
    public int timeoutMs;
    /**
     * The constructor does not set this field, so it starts at 0.
     */
    public int currentRetryCount;
    public final int maxNumRetries;
    public final float backoffMultiplier;

    public RetryConfig(int timeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
