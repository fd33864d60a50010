package scheduling;

/**
 * An element ordered by its key (ViewComparator mode 3).
 */
public class OrderedRecord {
    public Comparable key;
}
