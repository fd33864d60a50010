package scheduling;

import work.ResponseFuture;

/** A task whose receiver is given the response once it is due. */
public class ScheduledTask {
    public Receiver receiver;

    public interface Receiver {
        void dispatch(ResponseFuture response, int code);
    }
}
