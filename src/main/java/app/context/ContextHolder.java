package app.context;

/** Where the trace state of each thread is kept. */
public final class ContextHolder {
    public static final Object STORAGE = new ForwardStore();

    private ContextHolder() {
    }
}
