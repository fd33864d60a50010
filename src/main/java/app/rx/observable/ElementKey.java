package app.rx.observable;

import app.coroutine.context.ContextKey;

/**
 * Marker key; ContextElement.Key is the instance used for lookups.
 */
public final class ElementKey implements ContextKey {
}
