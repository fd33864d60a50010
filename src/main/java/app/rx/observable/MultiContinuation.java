/*
 * Continuation that, when resumed, stores the value in resultValue, sets the sign bit of
 * labelFlags and re-enters ViewModelProviderImpl.collect with itself, returning what collect
 * returns. indices is not touched here.
 */
package app.rx.observable;

import app.coroutine.context.ResumeCallback;
import app.coroutine.impl.ContinuationBase;

public final class MultiContinuation extends ContinuationBase {
    public int[] indices;
    public Object resultValue;
    public int labelFlags;
    public final ViewModelProviderImpl owner;

    public MultiContinuation(ViewModelProviderImpl viewModelProviderImpl, ResumeCallback continuation) {
        super(continuation);
        this.owner = viewModelProviderImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.labelFlags |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
