package app.coroutine.context;

/** The key an element of a coroutine context is stored under. */
public interface ContextKey {
}
