package callbacks;

/**
 * Called by the rows of MultiTypeAdapter: a row event and the removal of a row's item.
 */
public interface AdapterCallbacks {
    void dispatchEvent(int action, Object item);

    void removeItem(Object item);
}
