package app.coroutine.core;

import app.coroutine.context.FilterStore;

public final class HandlerKey implements FilterStore {
    /** The key an exception handler is stored under in a context. */
    public static final HandlerKey INSTANCE = new HandlerKey();

    private HandlerKey() {
    }
}
