package app.sms.result;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Open delegate of AppRoomDatabase at schema version 9: creates, drops and checks the 13 tables.
 * The identity hash is fixed here; Room stores it after a create or a migration.
 */
public final class SchemaOpenHelper extends RoomOpenDelegate {
    private static final String IDENTITY_HASH = "5c1f3a9e7b2d4c6e8f0a1b3c5d7e9f21";

    // Table name and its columns in entity field order: name, type, not null.
    private static final String[][][] TABLES = {
        {{"CONTACTS"}, {"_id", "INTEGER", "1"}, {"TYPE", "INTEGER", "1"}, {"NAME", "TEXT", "0"}, {"PHONE_NUMBER", "TEXT", "0"}},
        {{"CONTACTS_FOR_FILTER"}, {"_id", "INTEGER", "1"}, {"FILTER_ID", "INTEGER", "1"}, {"CONTACT_ID", "INTEGER", "1"}},
        {{"FILTERS"}, {"_id", "INTEGER", "1"}, {"NAME", "TEXT", "0"}, {"ROAMING", "INTEGER", "1"}, {"ACTIVE", "INTEGER", "1"}, {"SIMPLE", "INTEGER", "1"}, {"HISTORY", "INTEGER", "1"}, {"DUAL_SIM", "INTEGER", "1"}},
        {{"FILTER_OPTIONS"}, {"_id", "INTEGER", "1"}, {"NAME", "TEXT", "0"}, {"VALUE", "TEXT", "0"}, {"COLUMN_FILTER_ID", "INTEGER", "1"}},
        {{"FORWARD_METHODS"}, {"_id", "INTEGER", "1"}, {"TARGET", "TEXT", "0"}, {"TYPE", "INTEGER", "1"}, {"FILTER_ID", "INTEGER", "1"}},
        {{"FORWARD_MESSAGES"}, {"_id", "INTEGER", "1"}, {"TEXT", "TEXT", "0"}, {"NUMBER", "TEXT", "0"}, {"CONTACT", "TEXT", "0"}, {"DATE_RECEIVE", "INTEGER", "1"}, {"TYPE_MESSAGE", "INTEGER", "1"}, {"COUNT_RESEND", "INTEGER", "1"}, {"SUBSCRIPTION_ID", "INTEGER", "1"}},
        {{"GROUP_CONTACTS"}, {"_id", "INTEGER", "1"}, {"GROUP_ID", "INTEGER", "1"}, {"CONTACT_ID", "INTEGER", "1"}},
        {{"MESSAGE_FOR_FILTER"}, {"_id", "INTEGER", "1"}, {"MESSAGE_ID", "INTEGER", "1"}, {"FILTER_ID", "INTEGER", "1"}, {"FORWARD_ID", "INTEGER", "1"}, {"TARGET", "TEXT", "0"}, {"DATE_SENDING", "INTEGER", "1"}, {"STATUS", "INTEGER", "1"}, {"ERROR", "TEXT", "0", "''"}, {"FORWARD_TYPE", "INTEGER", "1", "0"}, {"OPTIONS", "TEXT", "1", "''"}, {"DATE_READY", "INTEGER", "1", "0"}, {"COUNT_RESEND", "INTEGER", "1", "0"}, {"MESSAGE_TEXT", "TEXT", "1", "''"}, {"ACTIVE", "INTEGER", "1", "1"}},
        {{"OPTIONS"}, {"_id", "INTEGER", "1"}, {"NAME", "TEXT", "0"}, {"VALUE", "TEXT", "0"}, {"FORWARD_GOAL_ID", "INTEGER", "1"}},
        {{"RULES_TABLE"}, {"_id", "INTEGER", "1"}, {"TEXT", "TEXT", "0"}, {"REG_EX", "INTEGER", "1", "0"}, {"INCLUDING", "INTEGER", "1"}, {"GROUP_ID", "INTEGER", "1"}, {"FILTER_ID", "INTEGER", "1"}},
        {{"REG_EXS"}, {"_id", "INTEGER", "1"}, {"FINDING_TEXT", "TEXT", "0"}, {"REPLACE_TEXT", "TEXT", "0"}, {"REPLACE_ALL", "INTEGER", "1", "0"}, {"PRIORITY", "INTEGER", "1"}, {"FILTER_ID", "INTEGER", "1"}},
        {{"NEWS"}, {"_id", "INTEGER", "1"}, {"HEADER", "TEXT", "0", "''"}, {"TEXT_M", "TEXT", "0", "''"}, {"TYPE", "INTEGER", "1", "1"}, {"LANGUAGE", "TEXT", "0", "''"}, {"DATE", "INTEGER", "1"}, {"STATUS", "INTEGER", "1", "12"}},
        {{"BLACK_LIST"}, {"_id", "INTEGER", "1"}, {"TARGET", "TEXT", "0"}, {"TYPE", "INTEGER", "1"}},
    };

    private final AppRoomDatabase_Impl database;

    public SchemaOpenHelper(AppRoomDatabase_Impl database) {
        super(9, IDENTITY_HASH, IDENTITY_HASH);
        this.database = database;
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        for (String[][] table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table[0][0]).append("` (");
            for (int i = 1; i < table.length; i++) {
                String[] column = table[i];
                sql.append('`').append(column[0]).append("` ").append(column[1]);
                if ("1".equals(column[2])) {
                    sql.append(" NOT NULL");
                }
                if (column.length > 3) {
                    sql.append(" DEFAULT ").append(column[3]);
                }
                sql.append(", ");
            }
            sql.append("PRIMARY KEY(`_id`))");
            SQLite.execSQL(connection, sql.toString());
        }
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        for (String[][] table : TABLES) {
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table[0][0] + "`");
        }
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        database.initInvalidationTracker(connection);
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        for (String[][] table : TABLES) {
            String name = table[0][0];
            Map<String, TableInfo.Column> columns = new LinkedHashMap<>();
            for (int i = 1; i < table.length; i++) {
                String[] column = table[i];
                columns.put(column[0], new TableInfo.Column(column[0], column[1], "1".equals(column[2]),
                        i == 1 ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
            }
            TableInfo expected = new TableInfo(name, columns, new HashSet<>(), new HashSet<>());
            TableInfo found = TableInfo.read(connection, name);
            if (!expected.equals(found)) {
                return new RoomOpenDelegate.ValidationResult(false, name + "(" + name + ").\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
