/*
 * Prepares statements from a string and reports whether the connection is active; closed as an
 * AutoCloseable.
 */
package sqlite;

public interface SqliteConnection extends AutoCloseable {
    SqliteStatement prepare(String str);

    boolean isActive();
}
