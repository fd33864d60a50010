package app.coroutine.context;

/** The element of a coroutine context that intercepts its continuations. */
public interface Interceptor extends ForwardStore {
}
