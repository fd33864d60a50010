package app.flow;

import app.coroutine.context.Continuation;
import app.coroutine.context.Expression;
import app.flowscope.ScopedJob;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class ChildSafeScope extends ScopedJob {
    public ChildSafeScope(Continuation continuation, Expression expression) {
        super(continuation, expression);
    }

    /**
     * A ChildCancelledException is treated as handled and leaves this scope running; any other
     * child failure cancels the scope.
     */
    @Override
    public final boolean childCancelled(Throwable th) {
        if (th instanceof ChildCancelledException) {
            return true;
        }
        return cancelCoroutine(th);
    }
}
