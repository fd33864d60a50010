package query;

import androidx.sqlite.SQLiteConnection;

import app.filter.FailureResult;
import app.filter.data.DispatchingCallback;

import dto.FilterTypeDto;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Room query run on a connection (RoomDataOperation option 9): kind 2 reads every FORWARD_MESSAGES
 * row with its MESSAGE_FOR_FILTER statuses.
 */
public final class StatusQuery implements Function1<SQLiteConnection, List<FilterTypeDto>> {
    public final FailureResult dao;
    public final int kind;

    public StatusQuery(FailureResult dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<FilterTypeDto> invoke(SQLiteConnection connection) {
        return (List<FilterTypeDto>) new DispatchingCallback(dao, 1, "SELECT * FROM FORWARD_MESSAGES", new ArrayList<Long>())
                .invoke(connection);
    }
}
