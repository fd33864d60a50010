/*
 * Statement contract: bind parameters, step rows with next, read columns by index, then reset or
 * close.
 */
package sqlite;

public interface SqliteStatement extends AutoCloseable {
    void bindBlob(int i, byte[] v);

    void bindLong(int i, long v);

    void bindNull(int i);

    void bindText(int i, String v);

    void clearBindings();

    byte[] getBlob(int i);

    int getColumnCount();

    String getColumnName(int i);

    // Reads the first column as a boolean.
    default boolean getBoolean() {
        // Any nonzero value counts as true, and zero as false.
        return getLong(0) != 0L;
    }

    long getLong(int i);

    String getText(int i);

    boolean isNull(int i);

    boolean next();

    void reset();
}
