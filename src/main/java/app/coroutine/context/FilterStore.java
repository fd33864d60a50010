package app.coroutine.context;

/** The key an element of a context is found under (see RootKey, KeyedNode). */
public interface FilterStore {
}
