package app.coroutine.core;

/** A block posted to a handler to run later. */
public interface QueuedTask extends Runnable {
}
