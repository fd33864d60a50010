package app.context;

/** Thread-local storage of the current TraceState. */
public final class ForwardStore {
    public static final ThreadLocal<TraceState> CURRENT = new ThreadLocal<>();
}
