package app.load;

/**
 * A screen that loads the stored contacts to pick from.
 */
public interface LoadListener {
    void pickContacts();
}
