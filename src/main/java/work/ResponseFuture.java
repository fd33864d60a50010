package work;

/** A pending response handed to a ScheduledTask's receiver. */
public interface ResponseFuture {
}
