package items;

/**
 * The contact list's host: asked to confirm a delete and to edit the item at a position.
 */
public interface ContactItemListener {
    void confirmDelete(Object item);

    void onEditItem(int position, Object item);
}
