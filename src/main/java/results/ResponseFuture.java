package results;

/**
 * An answer kept in ForwarderManager's CacheStore.
 */
public final class ResponseFuture {
    public final Object value;

    public ResponseFuture(Object value) {
        this.value = value;
    }
}
