/*
 * Builds FilterDto objects by pairing filter rows with relation lists keyed by _id. Each query
 * path prepares one statement and steps through it once to register every _id in five
 * LongSparseArray holders. It then resets the statement, hands the holders to five
 * FilterRelationLoader load methods on the same connection, and steps again to build one entity
 * per row, attaching the list each holder keeps for that _id. The loads must sit between the two
 * passes, since they see only the ids the first pass registered, and the second pass reads back
 * what they leave in the holders. invoke picks the path from kind and sends any failure through
 * rethrow.
 */
package app.filter;

import androidx.collection.LongSparseArray;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import dto.FilterDto;

import entity.FilterEntity;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Loads filters with their five relation lists from one query read twice. kind picks the query: 1
 * reads only rows with ACTIVE = 1, and 0 or any other value reads every filter. Each call returns
 * a new ArrayList with one FilterDto per result row.
 */
public final class FilterLoader implements Function1 {
    /**
     * Fixed at construction, so one instance always runs the same query, and it is read again on
     * every invoke.
     */
    public final int kind;
    /**
     * Supplies the five load methods that run between the two passes, and the same loader serves
     * every call on this instance.
     */
    public final FilterRelationLoader dao;

    public FilterLoader(FilterRelationLoader dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    /**
     * Returns one entry per row with ACTIVE = 1. The SQL has no ORDER BY, so the order of the list
     * is not guaranteed. obj must be an SQLiteConnection, or the cast throws ClassCastException.
     */
    private final Object queryActiveFilters(Object obj) throws Exception {
        SQLiteConnection connection = (SQLiteConnection) obj;
        FilterRelationLoader filterDao = this.dao;
        // The statement stays open through both passes and all five loads. The finally block
        // closes it on every exit, including a missing column or a failing load.
        SQLiteStatement statement = connection.prepare("SELECT * FROM FILTERS WHERE ACTIVE = 1");
        try {
            // Column positions are resolved once, before any step. If the result lacks any of the
            // seven names, getColumnIndexOrThrow throws and no row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            // NAME is the only column read as text; the other six are read as integers.
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "NAME");
            int roamingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ROAMING");
            int activeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ACTIVE");
            int simpleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "SIMPLE");
            int historyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "HISTORY");
            int dualSimIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "DUAL_SIM");
            // There is one holder per relation, and all five go through the same steps. Every _id
            // is registered first, then the matching FilterRelationLoader load runs on the holder, then the
            // holder is read back for each row.
            LongSparseArray firstRelations = new LongSparseArray();
            LongSparseArray secondRelations = new LongSparseArray();
            LongSparseArray thirdRelations = new LongSparseArray();
            LongSparseArray fourthRelations = new LongSparseArray();
            LongSparseArray fifthRelations = new LongSparseArray();
            // First pass: register every filter id in each relation map
            while (statement.step()) {
                // All five keys come from the same _id column, so within a row they are always
                // equal. A NULL _id registers nothing. put runs only when containsKey returns false for the
                // id, so a repeated _id does not reach put a second time.
                Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (firstKey != null && !firstRelations.containsKey(firstKey.longValue())) {
                    firstRelations.put(firstKey.longValue(), new ArrayList());
                }
                Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (secondKey != null && !secondRelations.containsKey(secondKey.longValue())) {
                    secondRelations.put(secondKey.longValue(), new ArrayList());
                }
                Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (thirdKey != null && !thirdRelations.containsKey(thirdKey.longValue())) {
                    thirdRelations.put(thirdKey.longValue(), new ArrayList());
                }
                Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (fourthKey != null && !fourthRelations.containsKey(fourthKey.longValue())) {
                    fourthRelations.put(fourthKey.longValue(), new ArrayList());
                }
                Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (fifthKey != null && !fifthRelations.containsKey(fifthKey.longValue())) {
                    fifthRelations.put(fifthKey.longValue(), new ArrayList());
                }
            }
            // Rewinds the statement so the second loop starts again from the first row, reading
            // the same result twice without preparing the query again.
            statement.reset();
            // Each holder goes to one load and later to one DTO field: first to loadFilterOptions
            // and entries, second to loadRules and rules, third to loadForwardMethods and targets,
            // fourth to loadFilterContacts and contacts, fifth to loadRegExs and regexes. Keep
            // these pairs matched when editing.
            filterDao.loadFilterOptions(connection, firstRelations);
            filterDao.loadRules(connection, secondRelations);
            filterDao.loadForwardMethods(connection, thirdRelations);
            filterDao.loadFilterContacts(connection, fourthRelations);
            filterDao.loadRegExs(connection, fifthRelations);
            // Rows are appended in step order. An empty FILTERS result still runs all five loads,
            // with empty holders, and returns an empty list.
            ArrayList result = new ArrayList();
            // Second pass: build each filter together with its related rows
            while (statement.step()) {
                // A FilterEntity is made unless all seven columns are NULL. Such a row still adds
                // a FilterDto, with filter set to null.
                FilterEntity filter = (statement.isNull(idIndex) && statement.isNull(nameIndex) && statement.isNull(roamingIndex) && statement.isNull(activeIndex) && statement.isNull(simpleIndex) && statement.isNull(historyIndex) && statement.isNull(dualSimIndex)) ? null : new FilterEntity();
                if (filter != null) {
                    // Only NAME gets a NULL check here. If _id is NULL but some other column is
                    // not, the entity is still built and _id is read through getLong anyway, while
                    // its lists come from the NULL branch below.
                    filter.id = statement.getLong(idIndex);
                    if (statement.isNull(nameIndex)) {
                        filter.name = null;
                    } else {
                        filter.name = statement.getText(nameIndex);
                    }
                    // Each flag is narrowed to int before the zero test. Stored 1 and 2 both give
                    // true and 0 gives false, but a stored 4294967296 narrows to 0 and so gives
                    // false.
                    filter.roaming = ((int) statement.getLong(roamingIndex)) != 0;
                    filter.active = ((int) statement.getLong(activeIndex)) != 0;
                    filter.simple = ((int) statement.getLong(simpleIndex)) != 0;
                    filter.history = ((int) statement.getLong(historyIndex)) != 0;
                    // Narrowed to int, so a stored value outside the int range keeps only its low
                    // 32 bits.
                    filter.dualSim = (int) statement.getLong(dualSimIndex);
                }
                // A non-null _id fetches the list held under that key, so two rows with the same
                // _id share the same list objects. A NULL _id has no holder entry, so a new empty
                // list is used instead.
                Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList firstList = firstKey != null ? (ArrayList) firstRelations.get(firstKey.longValue()) : new ArrayList();
                Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList secondList = secondKey != null ? (ArrayList) secondRelations.get(secondKey.longValue()) : new ArrayList();
                Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList thirdList = thirdKey != null ? (ArrayList) thirdRelations.get(thirdKey.longValue()) : new ArrayList();
                Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList fourthList = fourthKey != null ? (ArrayList) fourthRelations.get(fourthKey.longValue()) : new ArrayList();
                Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList fifthList = fifthKey != null ? (ArrayList) fifthRelations.get(fifthKey.longValue()) : new ArrayList();
                FilterDto filterWithRelations = new FilterDto();
                filterWithRelations.entity = filter;
                filterWithRelations.entries = firstList;
                filterWithRelations.rules = secondList;
                filterWithRelations.targets = thirdList;
                filterWithRelations.contacts = fourthList;
                filterWithRelations.regexes = fifthList;
                result.add(filterWithRelations);
            }
            // A new list is built on each call, and its DTOs hold the same ArrayList objects that
            // the holders store.
            return result;
        } finally {
            // Runs after the return value is computed, and also when an exception leaves the try.
            statement.close();
        }
    }

    /**
     * Runs the query chosen by kind against obj, which must be an SQLiteConnection. Case 0 and the default
     * branch differ only in how "from" is spelled, and SQL keywords ignore case. Any Throwable,
     * checked or not, leaves through rethrow without being wrapped.
     */
    @Override
    public final Object invoke(Object obj) {
        // The try covers every branch, including the call to queryActiveFilters, whose declared
        // Exception would otherwise have to be handled or declared here.
        try {
            switch (this.kind) {
                case 0: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    FilterRelationLoader filterDao = this.dao;
                    // ORDER BY _id DESC returns ids 3, 7 and 5 as 7, 5, 3, and the returned list
                    // follows that order.
                    SQLiteStatement statement = connection.prepare("SELECT * FROM FILTERS ORDER BY _id DESC");
                    try {
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
                        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "NAME");
                        int roamingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ROAMING");
                        int activeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ACTIVE");
                        int simpleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "SIMPLE");
                        int historyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "HISTORY");
                        int dualSimIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "DUAL_SIM");
                        LongSparseArray firstRelations = new LongSparseArray();
                        LongSparseArray secondRelations = new LongSparseArray();
                        LongSparseArray thirdRelations = new LongSparseArray();
                        LongSparseArray fourthRelations = new LongSparseArray();
                        LongSparseArray fifthRelations = new LongSparseArray();
                        // This branch repeats the queryActiveFilters steps with a different query,
                        // so a change to the two-pass logic has to be made in all three copies.
                        while (statement.step()) {
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (firstKey != null && !firstRelations.containsKey(firstKey.longValue())) {
                                firstRelations.put(firstKey.longValue(), new ArrayList());
                            }
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (secondKey != null && !secondRelations.containsKey(secondKey.longValue())) {
                                secondRelations.put(secondKey.longValue(), new ArrayList());
                            }
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (thirdKey != null && !thirdRelations.containsKey(thirdKey.longValue())) {
                                thirdRelations.put(thirdKey.longValue(), new ArrayList());
                            }
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fourthKey != null && !fourthRelations.containsKey(fourthKey.longValue())) {
                                fourthRelations.put(fourthKey.longValue(), new ArrayList());
                            }
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fifthKey != null && !fifthRelations.containsKey(fifthKey.longValue())) {
                                fifthRelations.put(fifthKey.longValue(), new ArrayList());
                            }
                        }
                        // Same rewind as in queryActiveFilters: the second loop must start again
                        // from the first row.
                        statement.reset();
                        // The loads run only after every _id has been registered, on the same
                        // connection that holds the open statement.
                        filterDao.loadFilterOptions(connection, firstRelations);
                        filterDao.loadRules(connection, secondRelations);
                        filterDao.loadForwardMethods(connection, thirdRelations);
                        filterDao.loadFilterContacts(connection, fourthRelations);
                        filterDao.loadRegExs(connection, fifthRelations);
                        ArrayList result = new ArrayList();
                        while (statement.step()) {
                            // Same row mapping as queryActiveFilters. A row with every column NULL
                            // gives a FilterDto with a null entity and five empty lists.
                            FilterEntity filter = (statement.isNull(idIndex) && statement.isNull(nameIndex) && statement.isNull(roamingIndex) && statement.isNull(activeIndex) && statement.isNull(simpleIndex) && statement.isNull(historyIndex) && statement.isNull(dualSimIndex)) ? null : new FilterEntity();
                            if (filter != null) {
                                filter.id = statement.getLong(idIndex);
                                if (statement.isNull(nameIndex)) {
                                    filter.name = null;
                                } else {
                                    filter.name = statement.getText(nameIndex);
                                }
                                filter.roaming = ((int) statement.getLong(roamingIndex)) != 0;
                                filter.active = ((int) statement.getLong(activeIndex)) != 0;
                                filter.simple = ((int) statement.getLong(simpleIndex)) != 0;
                                filter.history = ((int) statement.getLong(historyIndex)) != 0;
                                filter.dualSim = (int) statement.getLong(dualSimIndex);
                            }
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList firstList = firstKey != null ? (ArrayList) firstRelations.get(firstKey.longValue()) : new ArrayList();
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList secondList = secondKey != null ? (ArrayList) secondRelations.get(secondKey.longValue()) : new ArrayList();
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList thirdList = thirdKey != null ? (ArrayList) thirdRelations.get(thirdKey.longValue()) : new ArrayList();
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fourthList = fourthKey != null ? (ArrayList) fourthRelations.get(fourthKey.longValue()) : new ArrayList();
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fifthList = fifthKey != null ? (ArrayList) fifthRelations.get(fifthKey.longValue()) : new ArrayList();
                            FilterDto filterWithRelations = new FilterDto();
                            filterWithRelations.entity = filter;
                            filterWithRelations.entries = firstList;
                            filterWithRelations.rules = secondList;
                            filterWithRelations.targets = thirdList;
                            filterWithRelations.contacts = fourthList;
                            filterWithRelations.regexes = fifthList;
                            result.add(filterWithRelations);
                        }
                        // Returns from inside the try, and the finally still closes the statement
                        // before control leaves.
                        return result;
                    } finally {
                        // Closes the statement on every exit from case 0, so it is already closed
                        // when an exception reaches the catch below.
                        statement.close();
                    }
                }
                // Kind 1 delegates. Its checked Exception is caught by the surrounding catch and
                // rethrown unchanged.
                case 1:
                    return queryActiveFilters(obj);
                // Reached for every kind other than 0 and 1, negative values included.
                default: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    FilterRelationLoader filterDao = this.dao;
                    // Returns the same rows in the same order as case 0.
                    SQLiteStatement statement = connection.prepare("SELECT * from FILTERS ORDER BY _id DESC");
                    try {
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
                        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "NAME");
                        int roamingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ROAMING");
                        int activeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ACTIVE");
                        int simpleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "SIMPLE");
                        int historyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "HISTORY");
                        int dualSimIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "DUAL_SIM");
                        LongSparseArray firstRelations = new LongSparseArray();
                        LongSparseArray secondRelations = new LongSparseArray();
                        LongSparseArray thirdRelations = new LongSparseArray();
                        LongSparseArray fourthRelations = new LongSparseArray();
                        LongSparseArray fifthRelations = new LongSparseArray();
                        while (statement.step()) {
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (firstKey != null && !firstRelations.containsKey(firstKey.longValue())) {
                                firstRelations.put(firstKey.longValue(), new ArrayList());
                            }
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (secondKey != null && !secondRelations.containsKey(secondKey.longValue())) {
                                secondRelations.put(secondKey.longValue(), new ArrayList());
                            }
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (thirdKey != null && !thirdRelations.containsKey(thirdKey.longValue())) {
                                thirdRelations.put(thirdKey.longValue(), new ArrayList());
                            }
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fourthKey != null && !fourthRelations.containsKey(fourthKey.longValue())) {
                                fourthRelations.put(fourthKey.longValue(), new ArrayList());
                            }
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fifthKey != null && !fifthRelations.containsKey(fifthKey.longValue())) {
                                fifthRelations.put(fifthKey.longValue(), new ArrayList());
                            }
                        }
                        statement.reset();
                        filterDao.loadFilterOptions(connection, firstRelations);
                        filterDao.loadRules(connection, secondRelations);
                        filterDao.loadForwardMethods(connection, thirdRelations);
                        filterDao.loadFilterContacts(connection, fourthRelations);
                        filterDao.loadRegExs(connection, fifthRelations);
                        ArrayList result = new ArrayList();
                        while (statement.step()) {
                            FilterEntity filter = (statement.isNull(idIndex) && statement.isNull(nameIndex) && statement.isNull(roamingIndex) && statement.isNull(activeIndex) && statement.isNull(simpleIndex) && statement.isNull(historyIndex) && statement.isNull(dualSimIndex)) ? null : new FilterEntity();
                            if (filter != null) {
                                filter.id = statement.getLong(idIndex);
                                if (statement.isNull(nameIndex)) {
                                    filter.name = null;
                                } else {
                                    filter.name = statement.getText(nameIndex);
                                }
                                filter.roaming = ((int) statement.getLong(roamingIndex)) != 0;
                                filter.active = ((int) statement.getLong(activeIndex)) != 0;
                                filter.simple = ((int) statement.getLong(simpleIndex)) != 0;
                                filter.history = ((int) statement.getLong(historyIndex)) != 0;
                                filter.dualSim = (int) statement.getLong(dualSimIndex);
                            }
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList firstList = firstKey != null ? (ArrayList) firstRelations.get(firstKey.longValue()) : new ArrayList();
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList secondList = secondKey != null ? (ArrayList) secondRelations.get(secondKey.longValue()) : new ArrayList();
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList thirdList = thirdKey != null ? (ArrayList) thirdRelations.get(thirdKey.longValue()) : new ArrayList();
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fourthList = fourthKey != null ? (ArrayList) fourthRelations.get(fourthKey.longValue()) : new ArrayList();
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fifthList = fifthKey != null ? (ArrayList) fifthRelations.get(fifthKey.longValue()) : new ArrayList();
                            FilterDto filterWithRelations = new FilterDto();
                            filterWithRelations.entity = filter;
                            filterWithRelations.entries = firstList;
                            filterWithRelations.rules = secondList;
                            filterWithRelations.targets = thirdList;
                            filterWithRelations.contacts = fourthList;
                            filterWithRelations.regexes = fifthList;
                            result.add(filterWithRelations);
                        }
                        return result;
                    } finally {
                        // As in case 0, the close runs before any exception reaches the outer
                        // catch.
                        statement.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns. Putting throw before the call tells the compiler this path
            // ends, so no return is needed after the switch.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is needed. The
        // cast is erased at runtime, so the original Throwable, checked or not, propagates with
        // its own type and stack trace.
        throw (T) thrown;
    }
}
