package app.flowscope;

import app.coroutine.context.Continuation;
import app.coroutine.context.Expression;
import app.coroutine.jobs.JobSupport;

/** The job of a scope that runs inside the coroutine of continuation, with context. */
public class ScopedJob extends JobSupport {
    public final Continuation continuation;
    public final Expression context;

    public ScopedJob(Continuation continuation, Expression context) {
        this.continuation = continuation;
        this.context = context;
    }
}
