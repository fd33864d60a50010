/*
 * Passes the SQLiteConnection given as obj and the stored FilterEntity to one of two stores held
 * by the FilterRelationLoader. Kind 0 calls handle on filterWriter, every other kind calls
 * insertAndReturnId on filterSaver, and the store's result is returned unchanged.
 */
package app.filter;

import androidx.sqlite.SQLiteConnection;

import entity.FilterEntity;

import kotlin.jvm.functions.Function1;

public final class FilterDispatcher implements Function1 {
    public final int kind;
    public final FilterRelationLoader dao;
    public final FilterEntity filter;

    public FilterDispatcher(FilterRelationLoader dao, FilterEntity filter, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.filter = filter;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SQLiteConnection connection = (SQLiteConnection) obj;
        switch (i) {
            case 0:
                return ((FilterStore) this.dao.filterWriter).handle(connection, this.filter);
            default:
                return ((ForwardStore) this.dao.filterSaver).insertAndReturnId(connection, this.filter);
        }
    }
}
