package app.rx.observable;

/** Told when a queued task has finished (whether or not it threw), so the next one can start. */
public interface TaskCompletion {
    void complete();
}
