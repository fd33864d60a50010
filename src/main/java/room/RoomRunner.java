package room;

import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;

import app.filter.FailureResult;
import app.filter.data.DispatchingCallback;
import kotlin.jvm.functions.Function1;

/**
 * Query of the messages list of one filter: the FORWARD_MESSAGES rows linked to the filter in
 * MESSAGE_FOR_FILTER, newest first, each with its forward statuses.
 */
public final class RoomRunner implements Function1<SQLiteConnection, Object> {
    private static final String SQL = "SELECT * FROM FORWARD_MESSAGES WHERE _id IN "
            + "(SELECT MESSAGE_ID FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ?) ORDER BY DATE_RECEIVE DESC";

    public final FailureResult dao;
    public final long filterId;

    public RoomRunner(FailureResult dao, long filterId) {
        this.dao = dao;
        this.filterId = filterId;
    }

    @Override
    public Object invoke(SQLiteConnection connection) {
        ArrayList<Long> keys = new ArrayList<>();
        keys.add(filterId);
        return new DispatchingCallback(dao, 1, SQL, keys).invoke(connection);
    }
}
