package sorting;

/**
 * An element ordered by its index (ViewComparator mode 7).
 */
public class IndexedItem {
    public int index;
}
