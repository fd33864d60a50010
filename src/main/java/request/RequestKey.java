package request;

/**
 * Key of a cached answer in ForwarderManager's CacheStore.
 */
public final class RequestKey {
    public final String key;

    public RequestKey(String key) {
        this.key = key;
    }
}
