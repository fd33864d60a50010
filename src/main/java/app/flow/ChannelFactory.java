package app.flow;

import app.channels.OverflowPolicy;
import app.coroutine.context.Expression;
import app.flowapi.Flow;

public interface ChannelFactory extends Flow {
    /**
     * Builds a flow using the given context, buffer capacity and overflow policy.
     */
    Flow createChannel(Expression context, int capacity, OverflowPolicy onBufferOverflow);
}
