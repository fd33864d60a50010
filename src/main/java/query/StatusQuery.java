package query;

import androidx.collection.LongSparseArray;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.filter.FailureResult;

import dto.FilterTypeDto;

import entity.ForwardMessageEntity;
import entity.MessageEntity;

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
    public List<FilterTypeDto> invoke(SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("SELECT * FROM FORWARD_MESSAGES");
        try {
            LongSparseArray<ArrayList<MessageEntity>> statuses = new LongSparseArray<>();
            ArrayList<FilterTypeDto> result = new ArrayList<>();
            while (stmt.step()) {
                ForwardMessageEntity message = new ForwardMessageEntity();
                message.id = stmt.getLong(column(stmt, "_id"));
                message.text = text(stmt, "TEXT");
                message.number = text(stmt, "NUMBER");
                message.contact = text(stmt, "CONTACT");
                message.dateReceive = stmt.getLong(column(stmt, "DATE_RECEIVE"));
                message.typeMessage = (int) stmt.getLong(column(stmt, "TYPE_MESSAGE"));
                message.countResend = (int) stmt.getLong(column(stmt, "COUNT_RESEND"));
                message.subscriptionId = stmt.getLong(column(stmt, "SUBSCRIPTION_ID"));
                FilterTypeDto dto = new FilterTypeDto();
                dto.message = message;
                if (!statuses.containsKey(message.id)) {
                    statuses.put(message.id, new ArrayList<>());
                }
                result.add(dto);
            }
            dao.fetchRelations(connection, statuses);
            for (FilterTypeDto dto : result) {
                ArrayList<MessageEntity> rows = statuses.get(dto.message.id);
                if (rows != null) {
                    dto.statuses = rows;
                }
            }
            return result;
        } finally {
            stmt.close();
        }
    }

    private static String text(SQLiteStatement stmt, String name) {
        int i = column(stmt, name);
        return stmt.isNull(i) ? null : stmt.getText(i);
    }

    private static int column(SQLiteStatement stmt, String name) {
        for (int i = 0; i < stmt.getColumnCount(); i++) {
            if (name.equals(stmt.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("No column " + name);
    }
}
