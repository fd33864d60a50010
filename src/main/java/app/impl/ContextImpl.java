package app.impl;

import app.context.TraceState;

/** A trace context; ContextStorage keeps the default one. */
public class ContextImpl extends TraceState {
}
