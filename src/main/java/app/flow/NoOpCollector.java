package app.flow;

import app.coroutine.context.Continuation;
import app.flowapi.FlowCollector;
import kotlin.Unit;

/**
 * Collector that drops every value and never suspends.
 */
public final class NoOpCollector implements FlowCollector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
