package app.flow;

import app.coroutine.context.Continuation;
import app.coroutine.context.EmptyContext;
import app.coroutine.context.Expression;

/**
 * Continuation with an empty context; it drops every resume result, including failures.
 */
public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final Expression getContext() {
        return EmptyContext.EMPTY;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}
