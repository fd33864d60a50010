/*
 * Continuation that, when resumed, stores the value in resultValue, sets the sign bit of
 * labelFlags and re-enters RoomState.process with its owner and itself. result is untouched here.
 */
package app.rx.observable;

import app.coroutine.impl.ContinuationBase;

public final class RoomStateContinuation extends ContinuationBase {
    public int result;
    public Object resultValue;
    public int labelFlags;
    public final RoomState owner;

    public RoomStateContinuation(RoomState roomState, ContinuationBase completion) {
        super(completion);
        this.owner = roomState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.labelFlags |= Integer.MIN_VALUE;
        return RoomState.process(this.owner, this);
    }
}
