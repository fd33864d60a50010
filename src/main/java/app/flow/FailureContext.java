package app.flow;

import app.coroutine.context.ForwardStore;
import app.coroutine.context.FilterStore;
import app.coroutine.context.Expression;

import callbacks.Visitor;

/**
 * Context that carries a failure cause next to a delegate; every lookup, fold and combination goes
 * straight to the delegate, so cause never shows up through these calls.
 */
public final class FailureContext implements Expression {
    public final Expression delegate;
    public final Throwable cause;

    public FailureContext(Expression expression, Throwable th) {
        this.delegate = expression;
        this.cause = th;
    }

    @Override
    public final Expression chain(Expression expression) {
        return this.delegate.chain(expression);
    }

    @Override
    public final ForwardStore child(FilterStore key) {
        return this.delegate.child(key);
    }

    @Override
    public final Expression withKey(FilterStore key) {
        return this.delegate.withKey(key);
    }

    @Override
    public final Object visit(Object obj, Visitor operation) {
        return this.delegate.visit(obj, operation);
    }
}
