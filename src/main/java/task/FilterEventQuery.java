package task;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.filter.FailureResult;

import kotlin.jvm.functions.Function1;

/**
 * Room write run on a connection (RoomDataOperation option 11, the "delete messages" action of a
 * filter's message list): kind 3 deletes the forward statuses of the filter.
 */
public final class FilterEventQuery implements Function1<SQLiteConnection, Boolean> {
    public final int filterId;
    public final int kind;
    public final FailureResult dao;

    public FilterEventQuery(int filterId, int kind, FailureResult dao) {
        this.filterId = filterId;
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public Boolean invoke(SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("DELETE FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ?");
        try {
            stmt.bindLong(1, filterId);
            stmt.step();
        } finally {
            stmt.close();
        }
        return Boolean.TRUE;
    }
}
