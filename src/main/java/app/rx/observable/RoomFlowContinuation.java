/*
 * Continuation that, when resumed, records the value, sets the sign bit of labelFlags and
 * re-enters RoomConnectionRunner.collectFlow with itself. manager is not touched in this class.
 */
package app.rx.observable;

import app.coroutine.impl.ContinuationBase;
import app.notify.ForwarderManager;

public final class RoomFlowContinuation extends ContinuationBase {
    public ForwarderManager manager;
    public Object resultValue;
    public int labelFlags;
    public final RoomConnectionRunner owner;

    public RoomFlowContinuation(RoomConnectionRunner runner, ContinuationBase completion) {
        super(completion);
        this.owner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.labelFlags |= Integer.MIN_VALUE;
        return this.owner.collectFlow(this);
    }
}
