package app.coroutine.context;

/** A context element that handles an exception no coroutine caught. */
public interface ExceptionHandlerElement extends ForwardStore {
    void dispatchUncaughtException(Expression context, Throwable exception) throws ReflectiveOperationException;
}
