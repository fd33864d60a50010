package app.completion;

/** The result a deferred is completed with when its work failed with cause. */
public final class FailedResult {
    public final Throwable cause;
    public final boolean handled;

    public FailedResult(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + cause + "]";
    }
}
