package scheduling;

/**
 * An element ordered by its key (ViewComparator mode 2).
 */
public class OrderedEntry {
    public Comparable key;
}
