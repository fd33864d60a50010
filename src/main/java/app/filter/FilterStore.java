package app.filter;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import entity.ContactEntity;
import entity.FilterEntity;

/**
 * Update or delete adapter chosen by kind: 0 updates a CONTACTS row, any other kind deletes a
 * FILTERS row by its id.
 */
public final class FilterStore extends EntityDeleteOrUpdateAdapter<Object> {
    public final int kind;

    public FilterStore(int kind) {
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        if (kind == 0) {
            return "UPDATE OR ABORT `CONTACTS` SET `_id` = ?,`TYPE` = ?,`NAME` = ?,`PHONE_NUMBER` = ? WHERE `_id` = ?";
        }
        return "DELETE FROM `FILTERS` WHERE `_id` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, Object row) {
        if (kind == 0) {
            ContactEntity e = (ContactEntity) row;
            statement.bindLong(1, e.id);
            statement.bindLong(2, e.type);
            if (e.name == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, e.name);
            }
            if (e.phoneNumber == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, e.phoneNumber);
            }
            statement.bindLong(5, e.id);
        } else {
            statement.bindLong(1, ((FilterEntity) row).id);
        }
    }
}
