package app.tracing.span;

/** Options of a span; DEFAULT has none set. */
public final class SpanOptions {
    public static final SpanOptions DEFAULT = new SpanOptions(null);

    public SpanOptions(SpanOptions copyOf) {
    }
}
