package app.flow;

import app.channels.EventSink;
import app.channels.EventTarget;
import app.coroutine.context.Continuation;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.flowapi.FlowCollector;
import kotlin.Unit;

public final class BufferEmitter implements FlowCollector {
    public final EventTarget target;

    public BufferEmitter(EventTarget eventTarget) {
        this.target = eventTarget;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Each value is handed to the channel's send, and a suspension is returned as is, so the
        // emitter waits whenever send suspends.
        Object result = ((EventSink) this.target).channel.send(continuation, obj);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
