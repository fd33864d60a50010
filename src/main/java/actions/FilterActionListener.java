package actions;

/**
 * Row actions of the filter list.
 */
public interface FilterActionListener {
    void openEditFilter(int position, Object filter);

    void confirmDeleteFilter(Object filter);

    void updateEmptyState();
}
