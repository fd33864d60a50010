package listener;

/**
 * Item actions of the contacts and forward-goal steps of the filter editor.
 */
public interface ItemActionListener {
    void onItemAction(int position, Object item);

    void onItemRemove(Object item);

    void updateEmptyState();
}
