/*
 * Continuation state for a suspending ContextUtils.runSuspending call. When resumed, invokeSuspend
 * stores the result, sets the sign bit of state and re-enters runSuspending with this
 * continuation, passing null and false for the other arguments.
 */
package scheduling;

import app.filter.ContextUtils;

import callbacks.Invokable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public Object result;
    public Object scope;
    public int state;
    public boolean pending;
    public Invokable owner;
    public boolean flag;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // mark the continuation as resumed
        state |= 0x80000000;
        return ContextUtils.runSuspending(null, false, false, null, this);
    }

    public SuspendContinuation(Continuation completion) {
        super(completion);
    }
}
