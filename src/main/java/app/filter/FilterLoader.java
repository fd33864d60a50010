package app.filter;

import entity.FilterEntity;

import relation.FilterWithRelations;

import java.util.ArrayList;

/**
 * Loads filters with their five relation lists from one query read twice. kind picks the query: 1
 * reads only rows with ACTIVE = 1, and 0 or any other value reads every filter. Each call returns
 * a new ArrayList with one FilterWithRelations per result row.
 */
public final class FilterLoader implements N3.l_2 {
    public final int kind;
    public final FilterDao dao;

    public FilterLoader(FilterDao dao, int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    /**
     * Returns one entry per row with ACTIVE = 1. The SQL has no ORDER BY, so the order of the list
     * is not guaranteed. obj must be an S0.a_2, or the cast throws ClassCastException.
     */
    private final Object queryActiveFilters(Object obj) throws Exception {
        S0.a_2 connection = (S0.a_2) obj;
        FilterDao filterDao = this.dao;
        S0.c_2 statement = connection.J("SELECT * FROM FILTERS WHERE ACTIVE = 1");
        try {
            // Column indices are looked up by name once, before any row is read. Both loops walk
            // the same statement, so the same indices serve both.
            int idIndex = StatementColumns.indexOf(statement, "_id");
            int nameIndex = StatementColumns.indexOf(statement, "NAME");
            int roamingIndex = StatementColumns.indexOf(statement, "ROAMING");
            int activeIndex = StatementColumns.indexOf(statement, "ACTIVE");
            int simpleIndex = StatementColumns.indexOf(statement, "SIMPLE");
            int historyIndex = StatementColumns.indexOf(statement, "HISTORY");
            int dualSimIndex = StatementColumns.indexOf(statement, "DUAL_SIM");
            // There is one holder per relation, and all five go through the same steps. Every _id
            // is registered first, then the matching FilterDao fetch runs on the holder, then the
            // holder is read back for each row.
            p.i_2 firstRelations = new p.i_2();
            p.i_2 secondRelations = new p.i_2();
            p.i_2 thirdRelations = new p.i_2();
            p.i_2 fourthRelations = new p.i_2();
            p.i_2 fifthRelations = new p.i_2();
            // First pass: register every filter id in each relation map
            while (statement.H()) {
                // All five keys come from the same _id column, so within a row they are always
                // equal. A NULL _id registers nothing. g runs only when b returns false for the
                // id, so a repeated _id does not reach g a second time.
                Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (firstKey != null && !firstRelations.b(firstKey.longValue())) {
                    firstRelations.g(firstKey.longValue(), new ArrayList());
                }
                Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (secondKey != null && !secondRelations.b(secondKey.longValue())) {
                    secondRelations.g(secondKey.longValue(), new ArrayList());
                }
                Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (thirdKey != null && !thirdRelations.b(thirdKey.longValue())) {
                    thirdRelations.g(thirdKey.longValue(), new ArrayList());
                }
                Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (fourthKey != null && !fourthRelations.b(fourthKey.longValue())) {
                    fourthRelations.g(fourthKey.longValue(), new ArrayList());
                }
                Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                if (fifthKey != null && !fifthRelations.b(fifthKey.longValue())) {
                    fifthRelations.g(fifthKey.longValue(), new ArrayList());
                }
            }
            // The second loop reads the rows the first loop already stepped through, so this reset
            // has to stay between the two loops.
            statement.reset();
            // The fetches run after every _id has been registered and before any holder is read
            // back. Inside the first loop they would see only the ids read so far.
            filterDao.fetchFirstRelation(connection, firstRelations);
            filterDao.fetchSecondRelation(connection, secondRelations);
            filterDao.fetchThirdRelation(connection, thirdRelations);
            filterDao.fetchFourthRelation(connection, fourthRelations);
            filterDao.fetchFifthRelation(connection, fifthRelations);
            ArrayList result = new ArrayList();
            // Second pass: build each filter together with its related rows
            while (statement.H()) {
                // A FilterEntity is made unless all seven columns are NULL. Such a row still adds
                // a FilterWithRelations, with filter set to null.
                FilterEntity filter = (statement.isNull(idIndex) && statement.isNull(nameIndex) && statement.isNull(roamingIndex) && statement.isNull(activeIndex) && statement.isNull(simpleIndex) && statement.isNull(historyIndex) && statement.isNull(dualSimIndex)) ? null : new FilterEntity();
                if (filter != null) {
                    filter.id = statement.getLong(idIndex);
                    if (statement.isNull(nameIndex)) {
                        filter.name = null;
                    } else {
                        filter.name = statement.A(nameIndex);
                    }
                    // Flags are stored as integers and any nonzero value counts as true, so 1 or 2
                    // gives true and 0 gives false. DUAL_SIM keeps its integer value.
                    filter.roaming = ((int) statement.getLong(roamingIndex)) != 0;
                    filter.active = ((int) statement.getLong(activeIndex)) != 0;
                    filter.simple = ((int) statement.getLong(simpleIndex)) != 0;
                    filter.history = ((int) statement.getLong(historyIndex)) != 0;
                    filter.dualSim = (int) statement.getLong(dualSimIndex);
                }
                // A row with a NULL _id gets new empty lists. Any other _id was passed to g in the
                // first pass over these same rows, so c is only asked for registered ids.
                Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList firstList = firstKey != null ? (ArrayList) firstRelations.c(firstKey.longValue()) : new ArrayList();
                Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList secondList = secondKey != null ? (ArrayList) secondRelations.c(secondKey.longValue()) : new ArrayList();
                Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList thirdList = thirdKey != null ? (ArrayList) thirdRelations.c(thirdKey.longValue()) : new ArrayList();
                Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList fourthList = fourthKey != null ? (ArrayList) fourthRelations.c(fourthKey.longValue()) : new ArrayList();
                Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                ArrayList fifthList = fifthKey != null ? (ArrayList) fifthRelations.c(fifthKey.longValue()) : new ArrayList();
                FilterWithRelations filterWithRelations = new FilterWithRelations();
                filterWithRelations.filter = filter;
                filterWithRelations.firstRelation = firstList;
                filterWithRelations.secondRelation = secondList;
                filterWithRelations.thirdRelation = thirdList;
                filterWithRelations.fourthRelation = fourthList;
                filterWithRelations.fifthRelation = fifthList;
                result.add(filterWithRelations);
            }
            return result;
        } finally {
            // The close is in finally, so the statement is released even when a fetch or a cast
            // throws.
            statement.close();
        }
    }

    /**
     * Runs the query chosen by kind against obj, which must be an S0.a_2. Case 0 and the default
     * branch differ only in how "from" is spelled, and SQL keywords ignore case. Any Throwable,
     * checked or not, leaves through rethrow without being wrapped.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    S0.a_2 connection = (S0.a_2) obj;
                    FilterDao filterDao = this.dao;
                    // Results come newest first in descending _id order, so ids 3, 2, 1 come out
                    // in that order.
                    S0.c_2 statement = connection.J("SELECT * FROM FILTERS ORDER BY _id DESC");
                    try {
                        int idIndex = StatementColumns.indexOf(statement, "_id");
                        int nameIndex = StatementColumns.indexOf(statement, "NAME");
                        int roamingIndex = StatementColumns.indexOf(statement, "ROAMING");
                        int activeIndex = StatementColumns.indexOf(statement, "ACTIVE");
                        int simpleIndex = StatementColumns.indexOf(statement, "SIMPLE");
                        int historyIndex = StatementColumns.indexOf(statement, "HISTORY");
                        int dualSimIndex = StatementColumns.indexOf(statement, "DUAL_SIM");
                        p.i_2 firstRelations = new p.i_2();
                        p.i_2 secondRelations = new p.i_2();
                        p.i_2 thirdRelations = new p.i_2();
                        p.i_2 fourthRelations = new p.i_2();
                        p.i_2 fifthRelations = new p.i_2();
                        // This is the same two-pass scheme as queryActiveFilters: register ids,
                        // reset, run the five fetches, then build one entry per row.
                        while (statement.H()) {
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (firstKey != null && !firstRelations.b(firstKey.longValue())) {
                                firstRelations.g(firstKey.longValue(), new ArrayList());
                            }
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (secondKey != null && !secondRelations.b(secondKey.longValue())) {
                                secondRelations.g(secondKey.longValue(), new ArrayList());
                            }
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (thirdKey != null && !thirdRelations.b(thirdKey.longValue())) {
                                thirdRelations.g(thirdKey.longValue(), new ArrayList());
                            }
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fourthKey != null && !fourthRelations.b(fourthKey.longValue())) {
                                fourthRelations.g(fourthKey.longValue(), new ArrayList());
                            }
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fifthKey != null && !fifthRelations.b(fifthKey.longValue())) {
                                fifthRelations.g(fifthKey.longValue(), new ArrayList());
                            }
                        }
                        statement.reset();
                        filterDao.fetchFirstRelation(connection, firstRelations);
                        filterDao.fetchSecondRelation(connection, secondRelations);
                        filterDao.fetchThirdRelation(connection, thirdRelations);
                        filterDao.fetchFourthRelation(connection, fourthRelations);
                        filterDao.fetchFifthRelation(connection, fifthRelations);
                        ArrayList result = new ArrayList();
                        while (statement.H()) {
                            FilterEntity filter = (statement.isNull(idIndex) && statement.isNull(nameIndex) && statement.isNull(roamingIndex) && statement.isNull(activeIndex) && statement.isNull(simpleIndex) && statement.isNull(historyIndex) && statement.isNull(dualSimIndex)) ? null : new FilterEntity();
                            if (filter != null) {
                                filter.id = statement.getLong(idIndex);
                                if (statement.isNull(nameIndex)) {
                                    filter.name = null;
                                } else {
                                    filter.name = statement.A(nameIndex);
                                }
                                filter.roaming = ((int) statement.getLong(roamingIndex)) != 0;
                                filter.active = ((int) statement.getLong(activeIndex)) != 0;
                                filter.simple = ((int) statement.getLong(simpleIndex)) != 0;
                                filter.history = ((int) statement.getLong(historyIndex)) != 0;
                                filter.dualSim = (int) statement.getLong(dualSimIndex);
                            }
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList firstList = firstKey != null ? (ArrayList) firstRelations.c(firstKey.longValue()) : new ArrayList();
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList secondList = secondKey != null ? (ArrayList) secondRelations.c(secondKey.longValue()) : new ArrayList();
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList thirdList = thirdKey != null ? (ArrayList) thirdRelations.c(thirdKey.longValue()) : new ArrayList();
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fourthList = fourthKey != null ? (ArrayList) fourthRelations.c(fourthKey.longValue()) : new ArrayList();
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fifthList = fifthKey != null ? (ArrayList) fifthRelations.c(fifthKey.longValue()) : new ArrayList();
                            FilterWithRelations filterWithRelations = new FilterWithRelations();
                            filterWithRelations.filter = filter;
                            filterWithRelations.firstRelation = firstList;
                            filterWithRelations.secondRelation = secondList;
                            filterWithRelations.thirdRelation = thirdList;
                            filterWithRelations.fourthRelation = fourthList;
                            filterWithRelations.fifthRelation = fifthList;
                            result.add(filterWithRelations);
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 1:
                    return queryActiveFilters(obj);
                default: {
                    S0.a_2 connection = (S0.a_2) obj;
                    FilterDao filterDao = this.dao;
                    // This returns the same rows, in the same order, as case 0.
                    S0.c_2 statement = connection.J("SELECT * from FILTERS ORDER BY _id DESC");
                    try {
                        int idIndex = StatementColumns.indexOf(statement, "_id");
                        int nameIndex = StatementColumns.indexOf(statement, "NAME");
                        int roamingIndex = StatementColumns.indexOf(statement, "ROAMING");
                        int activeIndex = StatementColumns.indexOf(statement, "ACTIVE");
                        int simpleIndex = StatementColumns.indexOf(statement, "SIMPLE");
                        int historyIndex = StatementColumns.indexOf(statement, "HISTORY");
                        int dualSimIndex = StatementColumns.indexOf(statement, "DUAL_SIM");
                        p.i_2 firstRelations = new p.i_2();
                        p.i_2 secondRelations = new p.i_2();
                        p.i_2 thirdRelations = new p.i_2();
                        p.i_2 fourthRelations = new p.i_2();
                        p.i_2 fifthRelations = new p.i_2();
                        // This repeats case 0 step by step. A change to the row mapping must be
                        // made in all three copies.
                        while (statement.H()) {
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (firstKey != null && !firstRelations.b(firstKey.longValue())) {
                                firstRelations.g(firstKey.longValue(), new ArrayList());
                            }
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (secondKey != null && !secondRelations.b(secondKey.longValue())) {
                                secondRelations.g(secondKey.longValue(), new ArrayList());
                            }
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (thirdKey != null && !thirdRelations.b(thirdKey.longValue())) {
                                thirdRelations.g(thirdKey.longValue(), new ArrayList());
                            }
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fourthKey != null && !fourthRelations.b(fourthKey.longValue())) {
                                fourthRelations.g(fourthKey.longValue(), new ArrayList());
                            }
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            if (fifthKey != null && !fifthRelations.b(fifthKey.longValue())) {
                                fifthRelations.g(fifthKey.longValue(), new ArrayList());
                            }
                        }
                        statement.reset();
                        filterDao.fetchFirstRelation(connection, firstRelations);
                        filterDao.fetchSecondRelation(connection, secondRelations);
                        filterDao.fetchThirdRelation(connection, thirdRelations);
                        filterDao.fetchFourthRelation(connection, fourthRelations);
                        filterDao.fetchFifthRelation(connection, fifthRelations);
                        ArrayList result = new ArrayList();
                        while (statement.H()) {
                            FilterEntity filter = (statement.isNull(idIndex) && statement.isNull(nameIndex) && statement.isNull(roamingIndex) && statement.isNull(activeIndex) && statement.isNull(simpleIndex) && statement.isNull(historyIndex) && statement.isNull(dualSimIndex)) ? null : new FilterEntity();
                            if (filter != null) {
                                filter.id = statement.getLong(idIndex);
                                if (statement.isNull(nameIndex)) {
                                    filter.name = null;
                                } else {
                                    filter.name = statement.A(nameIndex);
                                }
                                filter.roaming = ((int) statement.getLong(roamingIndex)) != 0;
                                filter.active = ((int) statement.getLong(activeIndex)) != 0;
                                filter.simple = ((int) statement.getLong(simpleIndex)) != 0;
                                filter.history = ((int) statement.getLong(historyIndex)) != 0;
                                filter.dualSim = (int) statement.getLong(dualSimIndex);
                            }
                            Long firstKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList firstList = firstKey != null ? (ArrayList) firstRelations.c(firstKey.longValue()) : new ArrayList();
                            Long secondKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList secondList = secondKey != null ? (ArrayList) secondRelations.c(secondKey.longValue()) : new ArrayList();
                            Long thirdKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList thirdList = thirdKey != null ? (ArrayList) thirdRelations.c(thirdKey.longValue()) : new ArrayList();
                            Long fourthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fourthList = fourthKey != null ? (ArrayList) fourthRelations.c(fourthKey.longValue()) : new ArrayList();
                            Long fifthKey = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                            ArrayList fifthList = fifthKey != null ? (ArrayList) fifthRelations.c(fifthKey.longValue()) : new ArrayList();
                            FilterWithRelations filterWithRelations = new FilterWithRelations();
                            filterWithRelations.filter = filter;
                            filterWithRelations.firstRelation = firstList;
                            filterWithRelations.secondRelation = secondList;
                            filterWithRelations.thirdRelation = thirdList;
                            filterWithRelations.fourthRelation = fourthList;
                            filterWithRelations.fifthRelation = fifthList;
                            result.add(filterWithRelations);
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; this throw only tells the compiler that the path ends here.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
