package app.flow;

import app.flowapi.FlowCollector;

/** A collector whose emit is resumed through an EmitContinuation. */
public interface FlowEmitter extends FlowCollector {
}
