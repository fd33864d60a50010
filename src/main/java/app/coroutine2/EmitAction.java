package app.coroutine2;

import app.coroutine.context.Continuation;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine.jobs.CancellableCall;
import app.coroutine.jobs.JobUtils;
import app.flowapi.FlowCollector;
import kotlin.Unit;
import app.mapping.ContactMapper;
import app.sync.CountingQueue;

/**
 * Collector whose behaviour is fixed by tag: 0 turns each emission into a refresh of the
 * Coordinator payload, and any other value puts it into the CountingQueue payload.
 */
public final class EmitAction implements FlowCollector {
    public final int tag;
    public final Object payload;

    public EmitAction(Object obj, int i5) {
        this.tag = i5;
        this.payload = obj;
    }

    private Object emitToCoordinator(Object obj, Continuation continuation) {
        Coordinator coordinator = (Coordinator) this.payload;
        // Nothing to do once the coordinator has reached its final state.
        if (coordinator.stateHolder.current() instanceof FinalState) {
            return Unit.INSTANCE;
        }
        // The continuation is passed through so the refresh can suspend; any result other than a
        // suspension is reported as Unit.
        Object outcome = Coordinator.refresh(coordinator, true, continuation);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }

    private Object emitToQueue(Object obj, Continuation continuation) {
        CountingQueue queue = (CountingQueue) this.payload;
        queue.buffer.put(obj);
        // When the decremented REMAINING count is still positive, the consumer is only woken and
        // this call returns at once; at zero or below the emitter suspends.
        if (CountingQueue.REMAINING.decrementAndGet(queue) > 0) {
            JobUtils.wake(queue.consumer);
        } else {
            // Suspend until the queue is drained.
            CancellableCall call = new CancellableCall(1, ContactMapper.intercept(continuation));
            call.prepare();
            // The call is stored in WAITER only after prepare(); a result that is not a suspension
            // falls through to Unit.
            CountingQueue.WAITER.set(queue, call);
            Object outcome = call.getResult();
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return outcome;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.tag) {
            case 0:
                return emitToCoordinator(obj, continuation);
            default:
                return emitToQueue(obj, continuation);
        }
    }
}
