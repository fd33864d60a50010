package app.threadcontext;

import app.coroutine.context.Expression;
import app.coroutine.context.ForwardStore;

/** A context element that sets a thread-local state while a coroutine runs on a thread. */
public interface ThreadBoundElement extends ForwardStore {
    /** Sets this element's state for context on the current thread and returns the old state. */
    Object updateState(Expression context);
}
