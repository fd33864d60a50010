package androidx.lifecycle;

/**
 * Busy flag of one saved message: set while DispatchTask's save runs, cleared by ResultObserver
 * once it is done.
 */
public final class Z_2 {
    public boolean c;
}
