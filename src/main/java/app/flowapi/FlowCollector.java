package app.flowapi;

import app.coroutine.context.Continuation;

/** Receives the values of a flow; emit may suspend and then returns COROUTINE_SUSPENDED. */
public interface FlowCollector {
    Object emit(Object value, Continuation continuation);
}
