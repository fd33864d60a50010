package app.flow;

import app.coroutine.context.Expression;

/** The context a flow is collected in; emissions are checked against it by ContextChecker. */
public final class CollectorContext {
    public final Expression context;

    public CollectorContext(Expression context) {
        this.context = context;
    }
}
