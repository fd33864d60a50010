/*
 * Opens connections from a string argument and reports whether the database is open.
 */
package sqlite;

public interface SqliteDatabase {
    SqliteConnection connect(String str);

    boolean isOpen();
}
