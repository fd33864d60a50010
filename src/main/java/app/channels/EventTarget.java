package app.channels;

import app.coroutine.context.Continuation;

/** A channel that values are sent into; send may suspend and then returns COROUTINE_SUSPENDED. */
public interface EventTarget {
    Object send(Continuation continuation, Object element);
}
