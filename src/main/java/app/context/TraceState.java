package app.context;

import java.util.logging.Logger;

/** The current trace state of a thread; DEFAULT is used where none was attached. */
public class TraceState {
    public static final Logger LOGGER = Logger.getLogger(TraceState.class.getName());
    public static final TraceState DEFAULT = new TraceState();
}
