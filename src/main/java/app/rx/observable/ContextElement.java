package app.rx.observable;

import app.coroutine.context.ContextEntry;
import app.coroutine.context.ContextKey;
import app.coroutine.context.Expression;
import app.coroutine.context.Interceptor;
import app.filter.ContextUtils;
import callbacks.BiInvokable;

/**
 * Wraps an interceptor as a context element reported under the shared Key.
 */
public final class ContextElement implements ContextEntry {
    public final Interceptor interceptor;
    /**
     * Every instance reports this same key, so get(Key) finds whichever ContextElement a context
     * holds.
     */
    public static final ElementKey Key = new ElementKey();

    public ContextElement(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override // app.coroutine.context.ContextEntry
    public final Expression get(ContextKey key) {
        return ContextUtils.get(this, key);
    }

    @Override // app.coroutine.context.ContextEntry
    public final Expression plus(Expression context) {
        return ContextUtils.plus(this, context);
    }

    @Override // app.coroutine.context.ContextEntry
    public final ContextEntry minusKey(ContextKey key) {
        return ContextUtils.minusKey(this, key);
    }

    @Override // app.coroutine.context.ContextEntry
    public final Object fold(Object initial, BiInvokable operation) {
        // A lone element is folded by applying the operation exactly once, with this.
        return operation.invoke(initial, this);
    }

    @Override // app.coroutine.context.ContextEntry
    public final ContextKey getKey() {
        return Key;
    }
}
