package app.rx.observable;

import app.coroutine.context.ContextEntry;
import app.coroutine.context.ContextKey;
import app.coroutine.context.Expression;
import app.filter.ContextUtils;
import callbacks.BiInvokable;

/**
 * A context element that is its own key, so looking up INSTANCE finds this element.
 */
public final class NoOpContextElement implements ContextEntry, ContextKey {
    public static final NoOpContextElement INSTANCE = new NoOpContextElement();

    @Override // app.coroutine.context.ContextEntry
    public final Expression get(ContextKey key) {
        return ContextUtils.get(this, key);
    }

    @Override // app.coroutine.context.ContextEntry
    public final Expression plus(Expression expression) {
        return ContextUtils.plus(this, expression);
    }

    @Override // app.coroutine.context.ContextEntry
    public final ContextKey getKey() {
        // The key is the singleton itself, not a separate key object.
        return INSTANCE;
    }

    @Override // app.coroutine.context.ContextEntry
    public final ContextEntry minusKey(ContextKey key) {
        return ContextUtils.minusKey(this, key);
    }

    @Override // app.coroutine.context.ContextEntry
    public final Object fold(Object obj, BiInvokable operator) {
        // A lone element is folded by applying the operator exactly once, with this.
        return operator.invoke(obj, this);
    }
}
