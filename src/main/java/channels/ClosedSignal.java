package channels;

/** The marker a closed channel hands out in place of an element. */
public final class ClosedSignal {
    public final Throwable cause;

    public ClosedSignal(Throwable cause) {
        this.cause = cause;
    }
}
