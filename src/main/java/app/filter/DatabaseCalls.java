package app.filter;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.jvm.functions.Function1;

/** Runs a block on a connection of the database, read-only or in a transaction as asked. */
public final class DatabaseCalls {
    private DatabaseCalls() {
    }

    public static Object perform(RoomDatabase database, boolean isReadOnly, boolean inTransaction, Function1 block) {
        return DBUtil.performBlocking(database, isReadOnly, inTransaction, block);
    }
}
