package listeners;

/**
 * Called by the expandable row holders: edit (event) and delete of a row's item.
 */
public interface ItemListener {
    void onItemEvent(int position, Object item);

    void onItemDeleted(Object item);
}
