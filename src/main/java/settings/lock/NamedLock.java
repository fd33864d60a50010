/*
 * Gives every NamedLock with the same key one shared ReentrantLock, kept in a static map and
 * created on first request. Passing lockUsers also attaches a FailureStore for that key. The
 * constructor only looks up the lock and does not acquire it.
 */
package settings.lock;

import app.filter.FailureStore;
import config.RequestConfig;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class NamedLock
{
    public static final RequestConfig lockPool = new RequestConfig(12);
    public static final LinkedHashMap<String, ReentrantLock> locksByKey = new LinkedHashMap<>();

    public final ReentrantLock lock;
    public final FailureStore store;

    public NamedLock(String key, boolean lockUsers)
    {
        // One shared lock per key, created on first use
        synchronized (lockPool) {
            ReentrantLock keyLock = locksByKey.get(key);
            if (keyLock == null) {
                keyLock = new ReentrantLock();
                locksByKey.put(key, keyLock);
            }
            this.lock = keyLock;
        }
        // Without lockUsers the store field is null.
        this.store = lockUsers ? new FailureStore(key) : null;
    }
}
