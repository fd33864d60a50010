package app.coroutine.context;

/** A suspended computation: its context, and the call that resumes it with a result. */
public interface Continuation {
    Expression getContext();

    void resumeWith(Object result);
}
