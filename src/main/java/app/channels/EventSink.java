package app.channels;

import app.coroutine.context.Continuation;

/** A producer's side of a channel: every send goes to channel. */
public class EventSink implements EventTarget {
    public final EventTarget channel;

    public EventSink(EventTarget channel) {
        this.channel = channel;
    }

    @Override
    public Object send(Continuation continuation, Object element) {
        return channel.send(continuation, element);
    }
}
