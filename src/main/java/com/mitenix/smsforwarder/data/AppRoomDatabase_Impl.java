/*
 * Supplies the concrete database. Each DAO getter builds its object once, wires it to this
 * database and caches it in a volatile field. The other overrides give Room the table list for
 * change tracking, the open helper, empty auto-migration data, the DAO classes that need no type
 * converters, and the tables that clearAllTables wipes.
 */
package com.mitenix.smsforwarder.data;

import app.sms.result.SchemaOpenHelper;

import app.filter.ViewFinder;
import app.filter.ForwardStore;
import app.filter.FilterStore;
import app.filter.ContactGroupHolder;
import app.filter.FilterRelationLoader;
import app.filter.RoomRunner;
import app.filter.FailureResult;
import app.filter.MultiCallback;
import app.filter.ComposedHelper;
import app.filter.FilterListController;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * The DAO fields are volatile so that a thread reading one without the lock sees a fully wired
     * object. Each field stays null until its getter is first called.
     */
    public volatile ComposedHelper filterDao;

    public volatile FilterListController messageDao;

    public volatile ContactGroupHolder contactDao;

    public volatile FilterRelationLoader ruleDao;

    public volatile FailureResult groupContactDao;

    public volatile MultiCallback optionDao;

    @Override
    public final FilterListController getMessageDao() {
        // Double-checked locking: the unlocked read is the fast path. The second null check under
        // the lock stops two threads that both saw null from building two controllers.
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized(this) {
                if(messageDao == null) {
                    // The controller's fields are set before it is published into messageDao, so
                    // no other thread can pick it up with a null database or store.
                    FilterListController controller = new FilterListController(0);
                    controller.database = this;
                    controller.forwardStore = new ForwardStore(22);
                    messageDao = controller;
                }
                return messageDao;
            }
        }
    }

    @Override
    public final ContactGroupHolder getContactDao() {
        if (contactDao != null) {
            return contactDao;
        } else {
            synchronized(this) {
                if(contactDao == null) {
                    // This follows the same pattern as getMessageDao. The holder gets two
                    // ForwardStore instances and a FilterStore before it is assigned.
                    ContactGroupHolder holder = new ContactGroupHolder();
                    holder.database = this;
                    holder.forwardStore = new ForwardStore(0);
                    holder.secondForwardStore = new ForwardStore(1);
                    holder.filterStore = new FilterStore(0);
                    contactDao = holder;
                }
                return contactDao;
            }
        }
    }

    @Override
    public final ComposedHelper getFilterDao() {
        if (filterDao != null) {
            return filterDao;
        } else {
            synchronized(this) {
                if(filterDao == null) {
                    ComposedHelper helper = new ComposedHelper();
                    helper.primary = this;
                    helper.secondary = new ForwardStore(21);
                    filterDao = helper;
                }
                return filterDao;
            }
        }
    }

    @Override
    public final FailureResult getGroupContactDao() {
        if (groupContactDao != null) {
            return groupContactDao;
        } else {
            synchronized(this) {
                if(groupContactDao == null) {
                    // This is built lazily like the others, but here the database is passed in
                    // through the constructor rather than assigned to a field.
                    groupContactDao = new FailureResult(this);
                }
                return groupContactDao;
            }
        }
    }

    @Override
    public final MultiCallback getOptionDao() {
        if (optionDao != null) {
            return optionDao;
        } else {
            synchronized(this) {
                if(optionDao == null) {
                    optionDao = new MultiCallback(this, 0);
                }
                return optionDao;
            }
        }
    }

    @Override
    public final FilterRelationLoader getRuleDao() {
        if (ruleDao != null) {
            return ruleDao;
        } else {
            synchronized(this) {
                if(ruleDao == null) {
                    ruleDao = new FilterRelationLoader(this);
                }
                return ruleDao;
            }
        }
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Room watches only the thirteen tables named here, and no shadow tables or views are
        // mapped. clearAllTables lists the same names in the same order, so a new table must be
        // added to both lists.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CONTACTS","CONTACTS_FOR_FILTER","FILTERS","FILTER_OPTIONS","FORWARD_METHODS","FORWARD_MESSAGES","GROUP_CONTACTS","MESSAGE_FOR_FILTER","OPTIONS","RULES_TABLE","REG_EXS","NEWS","BLACK_LIST");
    }

    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        return new SchemaOpenHelper(this);
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations or specs are declared, and both methods return a fresh empty
        // collection on each call.
        return new ArrayList<>();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each of the eight listed DAO classes to an empty list, which tells Room that none
        // of them needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FilterRelationLoader.class, Collections.emptyList());
        _typeConvertersMap.put(ContactGroupHolder.class, Collections.emptyList());
        _typeConvertersMap.put(RoomRunner.class, Collections.emptyList());
        _typeConvertersMap.put(FailureResult.class, Collections.emptyList());
        _typeConvertersMap.put(ComposedHelper.class, Collections.emptyList());
        _typeConvertersMap.put(MultiCallback.class, Collections.emptyList());
        _typeConvertersMap.put(FilterListController.class, Collections.emptyList());
        _typeConvertersMap.put(ViewFinder.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of all thirteen tables. The false flag is Room's foreign-key flag, so
        // no foreign-key handling is done around the delete.
        performClear(false, "CONTACTS","CONTACTS_FOR_FILTER","FILTERS","FILTER_OPTIONS","FORWARD_METHODS","FORWARD_MESSAGES","GROUP_CONTACTS","MESSAGE_FOR_FILTER","OPTIONS","RULES_TABLE","REG_EXS","NEWS","BLACK_LIST");
    }

    // Lets the open helper, which lives in another package, start the invalidation tracker.
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}
