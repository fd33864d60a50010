/*
 * Continuation that, when resumed, stores the value, sets the sign bit of state and re-enters
 * FilterRelationLoader.emit with itself, returning whatever emit returns.
 */
package app.rx.observable;

import app.coroutine.context.ResumeCallback;
import app.coroutine.impl.ContinuationBase;

public final class FlowCollectorContinuation extends ContinuationBase {
    public Object result;
    public int state;
    public final FilterRelationLoader owner;

    public FlowCollectorContinuation(FilterRelationLoader filterRelationLoader, ResumeCallback continuation) {
        super(continuation);
        this.owner = filterRelationLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
