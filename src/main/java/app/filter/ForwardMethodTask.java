/*
 * Executes SQL that binds filterId first and each keptIds element after it, or, for the default
 * kind, removes the FORWARD_METHODS rows of filterId whose _id is not in keptIds. Kinds 0, 1 and 2
 * run one write and return the connection's total changed rows as an Integer. Kind 3 runs a query
 * and returns its first column as a list of Longs. The default kind chains these: a kind 3 task
 * selects the ids to remove, the WorkManager work tagged for each id is cancelled and a
 * LongArgTask runs on it, and only then does a kind 2 task delete the rows. All failures leave
 * through rethrow unwrapped.
 */
package app.filter;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.work.impl.WorkManagerImpl;

import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * target is the SQL string for kinds 0 to 3 and a FilterRelationLoader for any other kind. The default kind
 * builds kind 3 and kind 2 tasks itself.
 */
public final class ForwardMethodTask implements Function1 {
    /**
     * Kinds 0, 1 and 2 have identical bodies, so they give the same result for the same SQL.
     */
    public final int kind;
    public final Object target;
    public final long filterId;
    /**
     * Elements may be null and are then bound as NULL. In the default kind, its size sets the
     * placeholder count of both built statements.
     */
    public final ArrayList keptIds;

    public ForwardMethodTask(Object target, long filterId, ArrayList keptIds, int kind) {
        this.kind = kind;
        this.target = target;
        this.filterId = filterId;
        this.keptIds = keptIds;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    long filterId = this.filterId;
                    ArrayList ids = this.keptIds;
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    // obj and target are both cast without checks. A FilterRelationLoader target
                    // here throws ClassCastException before anything is bound.
                    SQLiteStatement statement = connection.prepare((String) this.target);
                    try {
                        // Parameters are 1-based. filterId takes slot 1 and keptIds fill the slots
                        // from 2 onward, so [7, null, 9] fills slots 2, 3 and 4, with the null
                        // bound through bindNull. The SQL must hold exactly 1 + keptIds.size()
                        // placeholders.
                        statement.bindLong(1, filterId);
                        int index = 2;
                        Iterator iterator = ids.iterator();
                        while (iterator.hasNext()) {
                            Long id = (Long) iterator.next();
                            if (id == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindLong(index, id.longValue());
                            }
                            index++;
                        }
                        // One step runs the write, and its boolean is ignored because no rows are
                        // expected. The change count is read afterwards from the same connection,
                        // before the statement is closed.
                        statement.step();
                        return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(connection));
                    } finally {
                        statement.close();
                    }
                }
                case 1: {
                    long filterId = this.filterId;
                    ArrayList ids = this.keptIds;
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    SQLiteStatement statement = connection.prepare((String) this.target);
                    try {
                        statement.bindLong(1, filterId);
                        int index = 2;
                        Iterator iterator = ids.iterator();
                        while (iterator.hasNext()) {
                            Long id = (Long) iterator.next();
                            if (id == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindLong(index, id.longValue());
                            }
                            index++;
                        }
                        statement.step();
                        return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(connection));
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    long filterId = this.filterId;
                    ArrayList ids = this.keptIds;
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    SQLiteStatement statement = connection.prepare((String) this.target);
                    try {
                        statement.bindLong(1, filterId);
                        int index = 2;
                        Iterator iterator = ids.iterator();
                        while (iterator.hasNext()) {
                            Long id = (Long) iterator.next();
                            if (id == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindLong(index, id.longValue());
                            }
                            index++;
                        }
                        statement.step();
                        return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(connection));
                    } finally {
                        statement.close();
                    }
                }
                case 3: {
                    long filterId = this.filterId;
                    ArrayList ids = this.keptIds;
                    // Binds the same way as the write kinds, but the resulting rows are read
                    // rather than counted.
                    SQLiteStatement statement = ((SQLiteConnection) obj).prepare((String) this.target);
                    try {
                        statement.bindLong(1, filterId);
                        int index = 2;
                        Iterator iterator = ids.iterator();
                        while (iterator.hasNext()) {
                            Long id = (Long) iterator.next();
                            if (id == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindLong(index, id.longValue());
                            }
                            index++;
                        }
                        ArrayList result = new ArrayList();
                        while (statement.step()) {
                            // Column 0 is the first selected column, which is _id for the query
                            // built in the default kind. A NULL value adds a null element.
                            result.add(statement.isNull(0) ? null : Long.valueOf(statement.getLong(0)));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                default: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    FilterRelationLoader filterDao = (FilterRelationLoader) this.target;
                    // With keptIds [4, 9] the finished SQL ends in NOT IN (?,?), with filterId in
                    // slot 1 and 4 and 9 in slots 2 and 3. Under standard SQL, a null among
                    // keptIds keeps NOT IN from ever being true, so nothing is selected or
                    // deleted. An empty keptIds leaves the parentheses empty, which SQLite treats
                    // as matching every row of the filter.
                    StringBuilder selectBuilder = new StringBuilder("SELECT _id FROM FORWARD_METHODS WHERE FILTER_ID = ? AND _id NOT IN (");
                    ArrayList ids = this.keptIds;
                    StringUtil.appendPlaceholders(selectBuilder, ids.size());
                    String selectSql = selectBuilder.append(")").toString();
                    long filterId = this.filterId;
                    // The selection reuses this class as kind 3 with the same ids, so its binding
                    // order matches the SQL built above.
                    ForwardMethodTask selectTask = new ForwardMethodTask(selectSql, filterId, ids, 3);
                    AppRoomDatabase_Impl database = (AppRoomDatabase_Impl) filterDao.database;
                    // Cancel the scheduled work of every method that is about to be removed
                    for (Long methodId : (List<Long>) RoomRunner.perform(database, true, false, selectTask)) {
                        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
                        // This check runs once per id. If it throws partway, earlier ids have
                        // already gone through cancelAllWorkByTag and LongArgTask, and the DELETE never runs.
                        if (workManager == null) {
                            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
                        }
                        // The tag is built by concatenation, so method id 12 cancels work tagged
                        // forwardGoal_12.
                        workManager.cancelAllWorkByTag("forwardGoal_" + methodId);
                        // Unboxing throws NullPointerException for a null id, after the cancel
                        // call for that id has already run.
                        long longValue = methodId;
                        RoomRunner.perform(database, false, true, new LongArgTask(longValue, 5));
                    }
                    StringBuilder deleteBuilder = new StringBuilder("DELETE FROM FORWARD_METHODS WHERE FILTER_ID = ? AND _id NOT IN (");
                    StringUtil.appendPlaceholders(deleteBuilder, ids.size());
                    String deleteSql = deleteBuilder.append(")").toString();
                    // The DELETE uses the same filterId, ids and placeholder count as the
                    // selection, so it matches rows by the same condition.
                    RoomRunner.perform(database, false, true, new ForwardMethodTask(deleteSql, filterId, ids, 2));
                    // The changed-row count from the kind 2 task is discarded, and callers get
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown as is. The RuntimeException return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
