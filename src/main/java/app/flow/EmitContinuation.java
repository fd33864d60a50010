package app.flow;

import app.coroutine.context.Continuation;
import app.coroutine.frames.SuspendFrame;

public final class EmitContinuation extends SuspendFrame {
    public Object result;
    public int label;
    public final FlowEmitter emitter;

    public EmitContinuation(FlowEmitter flowEmitter, Continuation continuation) {
        super(continuation);
        this.emitter = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume, which is the usual coroutine state-machine
        // convention; emit re-enters with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
