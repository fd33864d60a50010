/*
 * Continuation that, when resumed, records the value, sets the sign bit of flags and calls
 * RoomConnectionRunner.runQueryOnce with its owner, null, 0 and itself. Its runner, name,
 * tableNames, labelFlags and index fields are unused here.
 */
package app.rx.observable;

import app.coroutine.impl.ContinuationBase;

public final class RoomQueryContinuation2 extends ContinuationBase {
    public TransactionRunner runner;
    public String name;
    public String[] tableNames;
    public int labelFlags;
    public int index;
    public Object resultValue;
    public int flags;
    public final RoomConnectionRunner owner;

    public RoomQueryContinuation2(RoomConnectionRunner runner, ContinuationBase completion) {
        super(completion);
        this.owner = runner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.flags |= Integer.MIN_VALUE;
        return RoomConnectionRunner.runQueryOnce(this.owner, null, 0, this);
    }
}
