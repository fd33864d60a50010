package app.tracing.propagation;

import app.tracing.span.TraceSpanContext;

import com.google.api.client.http.HttpHeaders;

/** Writes a span context into the headers of an HTTP request. */
public abstract class HeaderFormat {
    public abstract void inject(TraceSpanContext spanContext, HttpHeaders carrier, HeaderSetter setter);
}
