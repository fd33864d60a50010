/*
 * Key type for ContextElement lookups; it declares no members.
 */
package app.rx.observable;

import kotlin.coroutines.CoroutineContext;

public final class ElementKey implements CoroutineContext.Key<ContextElement> {
}
