package channels;

/** Message queue of an actor: offer adds an element, poll takes the next one or null. */
public interface ErrorChannel {
    boolean offer(Object element, boolean closing);

    Object poll();
}
