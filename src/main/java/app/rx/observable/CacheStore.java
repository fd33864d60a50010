package app.rx.observable;

import java.util.HashMap;
import java.util.Map;

import request.RequestKey;
import results.ResponseFuture;

/**
 * Answers by key, read by ForwarderManager under its lock.
 */
public final class CacheStore {
    public final Map<RequestKey, ResponseFuture> entries = new HashMap<>();

    public ResponseFuture resultFor(RequestKey key) {
        return entries.get(key);
    }

    public ResponseFuture entryFor(RequestKey key) {
        return entries.get(key);
    }
}
