package app.filter;

/**
 * The cross-process part of a NamedLock: the name of the lock file for its key. Nothing in the app
 * builds a NamedLock, so nothing locks through it.
 */
public final class FailureStore {
    public final String key;

    public FailureStore(String key) {
        this.key = key;
    }
}
