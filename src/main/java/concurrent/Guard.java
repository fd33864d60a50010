package concurrent;

/** The lock object an open helper synchronizes on. */
public final class Guard {
}
