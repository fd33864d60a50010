/*
 * Routes a relation holder to one FilterRelationLoader load method chosen by kind: 0 loadRules, 1
 * loadGroupContacts, 2 loadForwardOptions, 3 loadFilterOptions, 4 loadRegExs, 5
 * loadFilterContacts. Every call returns Unit.INSTANCE, so the only effect is whatever the load
 * does with the holder.
 */
package app.filter;

import androidx.collection.LongSparseArray;
import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs one FilterRelationLoader load on the stored connection, using the holder passed in as obj.
 */
public final class FilterRelationWriter implements Function1 {
    public final int kind;
    public final FilterRelationLoader dao;
    /**
     * Captured at construction and reused by every invoke, while the holder changes from call to
     * call.
     */
    public final SQLiteConnection connection;

    public FilterRelationWriter(FilterRelationLoader dao, SQLiteConnection connection, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.connection = connection;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // obj must be a LongSparseArray, or the cast throws before any fetch runs.
        LongSparseArray relationMap = (LongSparseArray) obj;
        switch (i) {
            case 0:
                this.dao.loadRules(this.connection, relationMap);
                return Unit.INSTANCE;
            case 1:
                this.dao.loadGroupContacts(this.connection, relationMap);
                return Unit.INSTANCE;
            case 2:
                this.dao.loadForwardOptions(this.connection, relationMap);
                return Unit.INSTANCE;
            case 3:
                this.dao.loadFilterOptions(this.connection, relationMap);
                return Unit.INSTANCE;
            case 4:
                this.dao.loadRegExs(this.connection, relationMap);
                return Unit.INSTANCE;
            case 5:
                this.dao.loadFilterContacts(this.connection, relationMap);
                return Unit.INSTANCE;
            // Negative kinds and kinds above 5 also land here.
            default:
                this.dao.loadForwardMethods(this.connection, relationMap);
                return Unit.INSTANCE;
        }
    }
}
