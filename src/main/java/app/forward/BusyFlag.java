package app.forward;

/**
 * Busy flag of one saved message: set while SmsQueue.enqueue's save runs, cleared by ResultObserver
 * once it is done.
 */
public final class BusyFlag {
    public boolean busy;
}
