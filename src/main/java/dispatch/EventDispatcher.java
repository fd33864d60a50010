package dispatch;

/** Receives the events of an EventSource. */
public interface EventDispatcher {
    void dispatch(Object event);
}
