/*
 * Continuation that, when resumed, stores the value in result, sets the sign bit of state and
 * re-enters PagerDialogFragment.start with itself.
 */
package app.rx.observable;

import app.coroutine.SuspendState;
import app.coroutine.impl.ContinuationBase;

public final class CoroutineStartContinuation extends ContinuationBase {
    public Object result;
    public int state;
    public final PagerDialogFragment starter;

    public CoroutineStartContinuation(PagerDialogFragment pagerDialogFragment, ContinuationBase completion) {
        super(completion);
        this.starter = pagerDialogFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        this.starter.start(null, this);
        // The value start returns is dropped, so callers always get the suspended marker.
        return SuspendState.COROUTINE_SUSPENDED;
    }
}
