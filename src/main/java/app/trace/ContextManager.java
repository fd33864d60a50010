package app.trace;

/** Gives access to the current trace context (see TraceContext.currentContext). */
public class ContextManager {
}
