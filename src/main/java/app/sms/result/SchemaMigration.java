/*
 * Performs one Room schema migration, with kind choosing which body migrate runs and the version
 * pair going straight to Migration. Kind 0 rebuilds the core tables, 1 adds BLACK_LIST, 2 adds an
 * option row for each filter, 3 adds regex columns and the REG_EXS table, and 4 rebuilds NEWS. Any
 * other kind adds six columns to MESSAGE_FOR_FILTER. Statements run in the order written, on the
 * database Room passes in.
 */
package app.sms.result;

import android.database.Cursor;

import com.mitenix.smsforwarder.data.AppRoomDatabase;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SchemaMigration extends Migration {
   /**
    * The selector for migrate's switch, independent of the version numbers given to super.
    */
   public final int kind;

   public SchemaMigration(final int startVersion, final int endVersion, int kind) {
      super(startVersion, endVersion);
      this.kind = kind;
   }

   @Override
   public void migrate(final SupportSQLiteDatabase database) {
      int current = this.kind;
      String sql;
      switch(current) {
      case 0:
         // The UPDATE runs before RULES_TABLE reaches recreateTable further down.
         database.execSQL("UPDATE RULES_TABLE SET GROUP_ID = 0");
         sql = "CREATE TABLE CONTACTS(_id integer primary key, TYPE integer, NAME text, PHONE_NUMBER text)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE CONTACTS_FOR_FILTER(_id integer primary key, FILTER_ID integer, CONTACT_ID integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE FILTERS(_id integer primary key, NAME text, ROAMING integer, ACTIVE integer,SIMPLE integer,HISTORY integer,DUAL_SIM integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE FILTER_OPTIONS(_id integer primary key, NAME text, VALUE text, COLUMN_FILTER_ID integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE FORWARD_MESSAGES(_id integer primary key, TEXT text, NUMBER text, CONTACT text, DATE_RECEIVE integer, TYPE_MESSAGE integer, COUNT_RESEND integer, SUBSCRIPTION_ID integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE FORWARD_METHODS(_id integer primary key, TARGET text, TYPE integer, FILTER_ID integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE GROUP_CONTACTS(_id integer primary key, GROUP_ID integer, CONTACT_ID integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE MESSAGE_FOR_FILTER(_id integer primary key, MESSAGE_ID integer, FILTER_ID integer, FORWARD_ID integer, DATE_SENDING integer, STATUS integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE OPTIONS(_id integer primary key, NAME text, VALUE text, FORWARD_GOAL_ID integer)";
         AppRoomDatabase.recreateTable(database, sql);
         sql = "CREATE TABLE RULES_TABLE(_id integer primary key, TEXT text, INCLUDING integer, GROUP_ID integer, FILTER_ID integer)";
         AppRoomDatabase.recreateTable(database, sql);
         // This ALTER must follow the MESSAGE_FOR_FILTER definition above, so that TARGET is added
         // to the table built here.
         sql = "ALTER TABLE MESSAGE_FOR_FILTER ADD TARGET text";
         database.execSQL(sql);
         break;
      case 1:
         // IF NOT EXISTS turns this into a no-op when BLACK_LIST is already present.
         sql = "CREATE TABLE IF NOT EXISTS BLACK_LIST(_id integer not null primary key, TARGET text, TYPE integer not null)";
         database.execSQL(sql);
         break;
      case 2:
         // Adds an OPTION_OTP_ACTIVE row for each filter
         Cursor cursor = database.query("SELECT * FROM FILTERS");
         // An empty FILTERS table makes moveToFirst false, so nothing is inserted and the cursor
         // is still closed.
         if (cursor.moveToFirst()) {
            do {
               // Each row's insert is guarded alone, so a failure is printed and the loop goes on.
               // Filters with _id 4 and 9 give two rows with COLUMN_FILTER_ID 4 and 9.
               try {
                  StringBuilder builder = new StringBuilder();
                  builder.append("INSERT INTO FILTER_OPTIONS ('NAME','VALUE','COLUMN_FILTER_ID') VALUES('OPTION_OTP_ACTIVE', 'true', ");
                  // getColumnIndex returns -1 when _id is missing, and getLong then throws inside
                  // the per-row try.
                  long id = cursor.getLong(cursor.getColumnIndex("_id"));
                  builder.append(id);
                  builder.append(")");
                  String statement = builder.toString();
                  database.execSQL(statement);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } while(cursor.moveToNext());
         }
         cursor.close();
         break;
      case 3:
         // SQLite requires a default when ADD COLUMN is NOT NULL. Existing rules get REG_EX 0, and
         // existing MESSAGE_FOR_FILTER rows get an empty ERROR.
         database.execSQL("ALTER TABLE RULES_TABLE  ADD COLUMN REG_EX INTEGER NOT NULL DEFAULT 0");
         database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER  ADD COLUMN ERROR text DEFAULT ''");
         sql = "CREATE TABLE REG_EXS (_id INTEGER not null, FINDING_TEXT TEXT, REPLACE_TEXT TEXT, PRIORITY integer not null, REPLACE_ALL integer DEFAULT 0 not null, FILTER_ID integer not null, PRIMARY KEY(_id))";
         database.execSQL(sql);
         break;
      case 4:
         // Dropping first means any earlier NEWS table and its rows are replaced by the definition
         // below.
         database.execSQL("DROP TABLE IF EXISTS NEWS");
         sql = "CREATE TABLE NEWS (_id INTEGER not null, HEADER TEXT DEFAULT '', TEXT_M TEXT DEFAULT '', TYPE integer DEFAULT 1 not null, LANGUAGE TEXT DEFAULT '', STATUS integer DEFAULT 12 not null, DATE integer not null, PRIMARY KEY(_id))";
         database.execSQL(sql);
         break;
      default:
         // Each added column is NOT NULL with a default, so existing rows are filled: empty text,
         // 0, or 1 for ACTIVE.
         database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER  ADD COLUMN OPTIONS text NOT NULL DEFAULT ''");
         database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER  ADD COLUMN FORWARD_TYPE integer NOT NULL DEFAULT 0");
         database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER  ADD COLUMN DATE_READY integer NOT NULL DEFAULT 0");
         database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER  ADD COLUMN COUNT_RESEND integer NOT NULL DEFAULT 0");
         database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER  ADD COLUMN MESSAGE_TEXT text NOT NULL DEFAULT ''");
         database.execSQL("ALTER TABLE MESSAGE_FOR_FILTER  ADD COLUMN ACTIVE integer NOT NULL DEFAULT 1");
      }

   }
}
