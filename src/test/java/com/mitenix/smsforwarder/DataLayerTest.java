package com.mitenix.smsforwarder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.mitenix.smsforwarder.data.AppRoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.filter.ContextUtils;
import app.filter.FilterLoader;
import app.filter.MultiCallback;
import app.sms.command.CredentialResponseHolder;
import app.sms.command.CredentialResultHolder;
import app.sms.filter.RoomDataOperation;
import app.sms.mapper.ForwardGoal;
import config.RequestConfig;
import dto.FilterDto;
import model.Contact;
import model.Filter2;
import model.Regex;
import model.Rule;

/** The data layer's two jobs: upgrading an old database, and saving/reading/deleting a filter. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** The version-3 tables, as SchemaMigration kind 0 (3 to 4) finds and rebuilds them. */
    private static final String[] V3_TABLES = {
            "CREATE TABLE CONTACTS(_id integer primary key, TYPE integer, NAME text, PHONE_NUMBER text)",
            "CREATE TABLE CONTACTS_FOR_FILTER(_id integer primary key, FILTER_ID integer, CONTACT_ID integer)",
            "CREATE TABLE FILTERS(_id integer primary key, NAME text, ROAMING integer, ACTIVE integer,SIMPLE integer,HISTORY integer,DUAL_SIM integer)",
            "CREATE TABLE FILTER_OPTIONS(_id integer primary key, NAME text, VALUE text, COLUMN_FILTER_ID integer)",
            "CREATE TABLE FORWARD_MESSAGES(_id integer primary key, TEXT text, NUMBER text, CONTACT text, DATE_RECEIVE integer, TYPE_MESSAGE integer, COUNT_RESEND integer, SUBSCRIPTION_ID integer)",
            "CREATE TABLE FORWARD_METHODS(_id integer primary key, TARGET text, TYPE integer, FILTER_ID integer)",
            "CREATE TABLE GROUP_CONTACTS(_id integer primary key, GROUP_ID integer, CONTACT_ID integer)",
            "CREATE TABLE MESSAGE_FOR_FILTER(_id integer primary key, MESSAGE_ID integer, FILTER_ID integer, FORWARD_ID integer, DATE_SENDING integer, STATUS integer)",
            "CREATE TABLE OPTIONS(_id integer primary key, NAME text, VALUE text, FORWARD_GOAL_ID integer)",
            "CREATE TABLE RULES_TABLE(_id integer primary key, TEXT text, INCLUDING integer, GROUP_ID integer, FILTER_ID integer)",
    };

    @Test
    public void version3DatabaseIsMigratedTo9AndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("V3_TEST.DB");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : V3_TABLES) {
            old.execSQL(sql);
        }
        old.execSQL("INSERT INTO FILTERS VALUES(5, 'Bank', 1, 1, 1, 1, 0)");
        old.execSQL("INSERT INTO RULES_TABLE VALUES(1, 'code', 1, 3, 5)");
        old.setVersion(3);
        old.close();

        // The builder call of App.onCreate, on another file name.
        AppRoomDatabase db = Room.databaseBuilder(context, AppRoomDatabase.class, "V3_TEST.DB")
                .addMigrations(
                        AppRoomDatabase.MIGRATION_3_4,
                        AppRoomDatabase.MIGRATION_4_5,
                        AppRoomDatabase.MIGRATION_5_6,
                        AppRoomDatabase.MIGRATION_6_7,
                        AppRoomDatabase.MIGRATION_7_8,
                        AppRoomDatabase.MIGRATION_8_9
                )
                .fallbackToDestructiveMigration(true)
                .fallbackToDestructiveMigrationOnDowngrade(true)
                .allowMainThreadQueries()
                .build();

        List<FilterDto> filters = ContextUtils.createCommand(db, true, true, new FilterLoader(db.getFilterRelationsDao(), 0));
        assertEquals(1, filters.size());
        FilterDto filter = filters.get(0);
        assertEquals(5, filter.entity.id);
        assertEquals("Bank", filter.entity.name);
        assertEquals(1, filter.rules.size());
        assertEquals("code", filter.rules.get(0).text);
        // 3->4 resets rule groups; 5->6 adds OPTION_OTP_ACTIVE to every filter.
        assertEquals(0, filter.rules.get(0).groupId);
        assertEquals(1, filter.entries.size());
        assertEquals("OPTION_OTP_ACTIVE", filter.entries.get(0).name);
        assertEquals(9, db.getOpenHelper().getReadableDatabase().getVersion());
        db.close();
    }

    @Test
    public void filterWithItsPartsIsSavedReadAndDeleted() {
        MultiCallback repository = (MultiCallback) MultiCallback.getInstance().payload;
        Filter2 filter = new Filter2();
        filter.name = "Bank";
        Contact contact = new Contact();
        contact.type = 4;
        contact.name = "Ann";
        contact.number = "+100";
        filter.contacts.add(contact);
        Rule rule = new Rule();
        rule.text = "code";
        rule.including = true;
        filter.rules.add(rule);
        Regex regex = new Regex();
        regex.findingText = "\\d+";
        regex.replaceText = "#";
        filter.regexes.add(regex);
        ForwardGoal goal = new ForwardGoal(0);
        goal.target = "+200";
        filter.forwardGoals.add(goal);

        // Save, as FragmentListFilters wires its saveUseCase (option 8).
        RoomDataOperation save = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 8, false, false);
        save.database = repository;
        CredentialResultHolder saveRequest = new CredentialResultHolder();
        saveRequest.result = filter;
        Filter2 saved = (Filter2) save.buildUseCaseObservable(saveRequest).blockingFirst();
        assertTrue(saved.id > 0);

        // Read all filters with the loader the filter list observes.
        List<Filter2> list = (List<Filter2>) repository.getContactsPage(104).blockingFirst();
        assertEquals(1, list.size());
        Filter2 read = list.get(0);
        assertEquals(saved.id, read.id);
        assertEquals("Bank", read.name);
        assertEquals(1, read.contacts.size());
        assertEquals("+100", read.contacts.get(0).number);
        assertEquals(1, read.rules.size());
        assertEquals("code", read.rules.get(0).text);
        assertEquals(1, read.regexes.size());
        assertEquals("\\d+", read.regexes.get(0).findingText);
        assertEquals(1, read.forwardGoals.size());
        assertEquals("+200", read.forwardGoals.get(0).target);
        assertEquals(goal.options.size(), read.forwardGoals.get(0).options.size());
        assertEquals(filter.options.size(), read.options.size());

        // Delete, as FragmentListFilters wires its filtersUseCase (option 7).
        RoomDataOperation delete = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 7, false, false);
        delete.database = repository;
        CredentialResponseHolder deleteRequest = new CredentialResponseHolder();
        deleteRequest.response = read;
        delete.buildUseCaseObservable(deleteRequest).blockingFirst();

        assertEquals(0, ((List) repository.getContactsPage(104).blockingFirst()).size());
        AppRoomDatabase db = (AppRoomDatabase) repository.data;
        Cursor left = db.query("SELECT (SELECT COUNT(*) FROM FILTER_OPTIONS) + (SELECT COUNT(*) FROM RULES_TABLE)"
                + " + (SELECT COUNT(*) FROM REG_EXS) + (SELECT COUNT(*) FROM FORWARD_METHODS) + (SELECT COUNT(*) FROM OPTIONS)"
                + " + (SELECT COUNT(*) FROM CONTACTS_FOR_FILTER)", null);
        left.moveToFirst();
        assertEquals(0, left.getInt(0));
        left.close();
    }
}
