package concurrent;

/** The owner whose open helper holds a Guard. */
public interface GuardOwner {
}
