package app.tracing.span;

/** The trace and span ids a request carries. */
public final class TraceSpanContext {
}
