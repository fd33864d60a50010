package app.list;

/**
 * Item actions of the rules and regexes steps of the filter editor.
 */
public interface ItemActionListener {
    void onItemClick(int position, Object item);

    void onItemDeleted(Object item);

    void updateEmptyState();
}
