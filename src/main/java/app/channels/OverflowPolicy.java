package app.channels;

/** What a buffered channel does when its buffer is full. */
public enum OverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
