/*
 * Writes a trace context into outgoing HTTP headers through a HeaderSetter, under the single
 * X-Cloud-Trace-Context name listed in TRACE_HEADER_NAMES. inject first checks its three arguments
 * for null. It then fills a 32-character trace part through HexWriter at offsets 0 and 16, builds
 * a decimal span part, and sets both as one header value.
 */
package app.tracing;

import app.tracing.propagation.HeaderFormat;
import app.tracing.propagation.HeaderSetter;
import app.tracing.span.HexWriter;
import app.tracing.span.SpanOptions;
import app.tracing.span.TraceSpanContext;

import com.google.api.client.http.HttpHeaders;
import com.google.common.base.Preconditions;
import com.google.common.primitives.UnsignedLongs;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class CloudTracePropagator extends HeaderFormat
{
    public static final List TRACE_HEADER_NAMES;

    static
    {
        TRACE_HEADER_NAMES = Collections.singletonList("X-Cloud-Trace-Context");
        new SpanOptions(SpanOptions.DEFAULT);
    }

    @Override
    public final void inject(TraceSpanContext spanContext, HttpHeaders carrier, HeaderSetter setter)
    {
        Preconditions.checkNotNull(spanContext, "spanContext");
        Preconditions.checkNotNull(setter, "setter");
        Preconditions.checkNotNull(carrier, "carrier");
        spanContext.getClass();

        char[] chars = new char[32];
        HexWriter.writeHex(chars, 0);
        HexWriter.writeHex(chars, 16);
        String trace = new String(chars);

        ByteBuffer buffer = ByteBuffer.allocate(8);
        byte[] b8s = new byte[8];
        byte l = (byte)0;
        b8s[0] = l;
        b8s[1] = l;
        b8s[2] = l;
        b8s[3] = l;
        b8s[4] = l;
        b8s[5] = l;
        b8s[6] = l;
        b8s[7] = l;
        buffer.put(b8s, 0, 8);

        // The eight bytes are read as one big-endian long and printed as unsigned. A long with its
        // top bit set therefore still prints as a positive decimal; for example, -1 becomes
        // 18446744073709551615.
        String span = UnsignedLongs.toString(buffer.getLong(0));

        // The value takes the form trace/span;o=options, with the options part fixed at 0.
        String key = trace + "/" + span + ';' + "o=" + 0;

        setter.put(carrier, "X-Cloud-Trace-Context", key);
    }
}
