/*
 * Continuation that, when resumed, stores the value, sets the sign bit of labelFlags and calls
 * RoomConnectionRunner.computeResult with its owner, null and itself. state is not used here.
 */
package app.rx.observable;

import app.coroutine.impl.ContinuationBase;

public final class ResultContinuation extends ContinuationBase {
    public Object state;
    public Object resultValue;
    public int labelFlags;
    public final RoomConnectionRunner owner;

    public ResultContinuation(RoomConnectionRunner runner, ContinuationBase completion) {
        super(completion);
        this.owner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.labelFlags |= Integer.MIN_VALUE;
        return RoomConnectionRunner.computeResult(this.owner, null, this);
    }
}
