/*
 * Coroutine context element that carries a ContinuationInterceptor and is found through the shared
 * ElementKey instance. Lookup, combining and key removal all defer to Kotlin's default element
 * behaviour, so get returns this element only when asked for its own key.
 */
package app.rx.observable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.ContinuationInterceptor;

public final class ContextElement implements CoroutineContext.Element {
    public final ContinuationInterceptor interceptor;
    /**
     * One key shared by every instance; getKey always returns it, so two ContextElements cannot
     * both sit in one combined context.
     */
    public static final ElementKey Key = new ElementKey();

    public ContextElement(ContinuationInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // A lone element folds once: the operation sees the initial value and this element only.
        return operation.invoke(initial, this);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext.Key<?> getKey() {
        return Key;
    }
}
