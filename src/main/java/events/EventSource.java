package events;

/** Holds the event handed to every EventDispatcher. */
public class EventSource {
    public Object event;
}
