/*
 * Singleton coroutine context element that is its own key. It carries no data, so placing it in a
 * context only lets code test for its presence through get.
 */
package app.rx.observable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class NoOpContextElement implements CoroutineContext.Element, CoroutineContext.Key<NoOpContextElement> {
    /**
     * The single instance doubles as element and key; no other instance is created here.
     */
    public static final NoOpContextElement INSTANCE = new NoOpContextElement();

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext plus(CoroutineContext expression) {
        return CoroutineContext.Element.DefaultImpls.plus(this, expression);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext.Key<?> getKey() {
        // Because the instance is its own key, get(INSTANCE) on any context holding it returns
        // this element.
        return INSTANCE;
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final <R> R fold(R obj, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operator) {
        // Folding visits just this one element.
        return operator.invoke(obj, this);
    }
}
