/*
 * Declares the Room database contract: six abstract DAO getters, an alias for the rule DAO, the
 * one-step schema migration objects and a helper that rebuilds a table in place. A subclass
 * supplies the getters, and recreateTable runs four SQL statements in sequence on the handle it is
 * given.
 */
package com.mitenix.smsforwarder.data;

import app.sms.result.SchemaMigration;

import app.filter.ContactGroupHolder;
import app.filter.FilterRelationLoader;
import app.filter.FailureResult;
import app.filter.MultiCallback;
import app.filter.ComposedHelper;
import app.filter.FilterListController;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppRoomDatabase extends RoomDatabase {
    public abstract MultiCallback getOptionDao();
    public abstract FilterListController getMessageDao();
    public abstract FailureResult getGroupContactDao();
    public abstract ComposedHelper getFilterDao();
    public abstract ContactGroupHolder getContactDao();
    public abstract FilterRelationLoader getRuleDao();

    // The name other callers use for the filter DAO.
    public final FilterRelationLoader getFilterRelationsDao() {
        return getRuleDao();
    }

    /**
     * Each constant raises the schema by exactly one version, and together they cover 3 to 9; the
     * third argument counts up from 0 alongside them.
     */
    public static final SchemaMigration MIGRATION_3_4 = new SchemaMigration(3, 4, 0);
    public static final SchemaMigration MIGRATION_4_5 = new SchemaMigration(4, 5, 1);
    public static final SchemaMigration MIGRATION_5_6 = new SchemaMigration(5, 6, 2);
    public static final SchemaMigration MIGRATION_6_7 = new SchemaMigration(6, 7, 3);
    public static final SchemaMigration MIGRATION_7_8 = new SchemaMigration(7, 8, 4);
    public static final SchemaMigration MIGRATION_8_9 = new SchemaMigration(8, 9, 5);

    // Rebuilds the table with "integer not null" columns and copies its rows over.
    public static void recreateTable(SupportSQLiteDatabase db, String tableCreateQuery) {
        // Example: for "CREATE TABLE FILTERS(id integer)" the name starts six characters past
        // "TABLE " and ends at the first "(", giving FILTERS, and the temp statement becomes
        // "CREATE TABLE FILTERS_TEMP(id integer not null)".
        int tableNameStart = tableCreateQuery.indexOf("TABLE ") + 6;
        int tableNameEnd = tableCreateQuery.indexOf("(");
        String tableName = tableCreateQuery.substring(tableNameStart, tableNameEnd);
        String tempTableName = tableName + "_TEMP";
        String recreateQuery = tableCreateQuery.replace("(", "_TEMP(");
        String tempRecreateQuery = recreateQuery.replace("integer", "integer not null");
        db.execSQL(tempRecreateQuery);
        // SELECT * copies by column position, which lines up because the temp table comes from the
        // same statement. Rows must be copied before the drop, and the rename restores the
        // original name.
        db.execSQL("INSERT INTO " + tempTableName + " SELECT * FROM " + tableName);
        db.execSQL("DROP TABLE " + tableName);
        db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + tableName);
    }

}
