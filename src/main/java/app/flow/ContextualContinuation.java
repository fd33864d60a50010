package app.flow;

import app.coroutine.context.Continuation;
import app.coroutine.context.Expression;
import app.coroutine.frames.StackFrame;

/**
 * Continuation that reports its own context but passes every resume result unchanged to the
 * delegate.
 */
public final class ContextualContinuation implements Continuation, StackFrame {
    public final Continuation delegate;
    public final Expression context;

    public ContextualContinuation(Continuation continuation, Expression expression) {
        this.delegate = continuation;
        this.context = expression;
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof StackFrame) {
            return (StackFrame) continuation;
        }
        return null;
    }

    @Override
    public final Expression getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
