package app.filter;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import entity.ContactEntity;
import entity.FilterEntity;

/**
 * Delete adapter chosen by kind: 0 deletes a CONTACTS row (the contacts screen's delete), any other
 * kind a FILTERS row, each by its id.
 */
public final class FilterStore extends EntityDeleteOrUpdateAdapter<Object> {
    public final int kind;

    public FilterStore(int kind) {
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        if (kind == 0) {
            return "DELETE FROM `CONTACTS` WHERE `_id` = ?";
        }
        return "DELETE FROM `FILTERS` WHERE `_id` = ?";
    }

    @Override
    protected void bind(SQLiteStatement statement, Object row) {
        if (kind == 0) {
            statement.bindLong(1, ((ContactEntity) row).id);
        } else {
            statement.bindLong(1, ((FilterEntity) row).id);
        }
    }
}
