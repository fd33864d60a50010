package app.coroutine.context;

/** One element of a context: itself a context holding just this element under its key. */
public interface ForwardStore extends Expression {
    FilterStore getKey();
}
