package app.coroutine.frames;

import app.coroutine.context.Continuation;
import app.coroutine.context.Expression;
import app.coroutine.intrinsics.CoroutineSingletons;

/**
 * The continuation of one suspending call: resuming it runs invokeSuspend again, and a result that
 * is not a suspension goes on to completion.
 */
public abstract class SuspendFrame implements Continuation {
    public final Continuation completion;

    public SuspendFrame(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public Expression getContext() {
        return completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome = invokeSuspend(result);
        if (outcome != CoroutineSingletons.COROUTINE_SUSPENDED) {
            completion.resumeWith(outcome);
        }
    }
}
