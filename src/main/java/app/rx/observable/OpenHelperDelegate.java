/*
 * Abstract base whose subclasses supply table creation, dropping, open and migration hooks, and
 * schema validation over a SqliteConnection. Its three fields hold different kinds of object
 * depending on which constructor ran.
 */
package app.rx.observable;

import concurrent.Guard;
import concurrent.GuardOwner;
import androidx.room.RoomOpenDelegate.ValidationResult;
import sqlite.SqliteConnection;

public abstract class OpenHelperDelegate {
    public final Object identityHash;
    public final Object lock;
    public int version;

    /**
     * Stores version and the two strings; the strings land in the Object-typed identityHash and
     * lock fields.
     */
    public OpenHelperDelegate(int i, String str, String str2) {
        this.version = i;
        this.identityHash = str;
        this.lock = str2;
    }

    public abstract void createAllTables(SqliteConnection sqliteConnection);

    public abstract void dropAllTables(SqliteConnection sqliteConnection);

    public abstract void onCreate(SqliteConnection sqliteConnection);

    public abstract void onOpen(SqliteConnection sqliteConnection);

    public abstract void onPostMigrate(SqliteConnection sqliteConnection);

    public abstract void onPreMigrate(SqliteConnection sqliteConnection);

    public abstract ValidationResult onValidateSchema(SqliteConnection sqliteConnection);

    /**
     * Stores the GuardOwner as identityHash, starts version at 0 and gives lock a fresh Guard.
     */
    public OpenHelperDelegate(GuardOwner guardOwner) {
        this.identityHash = guardOwner;
        this.version = 0;
        this.lock = new Guard();
    }
}
