/*
 * Runs one of many Room database tasks: saving contacts, filters, message statuses and news
 * entries, querying them, or exporting the tables to JSON. The task is chosen by opt, which is
 * fixed at construction. Each case casts obj to its own holder type and takes a DAO from the
 * AppRoomDatabase held in database.data. It then hands a task object to ContextUtils.createCommand
 * and wraps the result in an Observable, often mapped through a CallbackHandler. Most cases do
 * their database work synchronously while buildUseCaseObservable runs; case 4 defers it to
 * subscription, and cases 5 and 6 return what getContactsPage produces. Case 5 builds a second
 * instance with opt 4, so the cases also feed into each other.
 */
package app.sms.filter;

import config.RequestConfig;

import app.filter.ContactGroupHolder;
import app.filter.FilterActionFunction;
import app.filter.FilterRelationLoader;
import app.filter.ContextUtils;
import app.filter.FilterMessageDeleteAction;
import app.filter.FailureResult;
import app.filter.MultiCallback;
import app.filter.ComposedHelper;
import app.filter.FilterListController;
import app.filter.CredentialCallback;
import app.filter.LongArgTask;
import app.filter.FilterSearchQuery;
import app.filter.ViewFinder;

import entity.ContactEntity;
import entity.ContactFilterEntity;
import entity.FilterEntity;
import entity.FilterOptionEntity;
import entity.ForwardMethodEntity;
import entity.ForwardMessageEntity;
import entity.GroupContactEntity;
import entity.FilterTextEntity;
import entity.NewsEntity;
import entity.FilterOptionEntity2;
import entity.MessageEntity;

import dto.ContactDto;
import dto.FilterDto;
import dto.FilterTypeDto;

import repository.DataRepository;

import core.UseCase;

import app.rx.observable.DataConverters;

import app.sms.command.CredentialRequestHolder;
import app.sms.command.ErrorCodeHolder;
import app.sms.command.CredentialResponseHolder;
import app.sms.command.CredentialResultHolder;

import app.sms.event.TimestampHolder;
import app.sms.event.FilterEvent;
import app.sms.event.CountedRef;
import app.sms.event.RefHolder;
import app.sms.event.SingletonList;

import app.sms.news.ItemList;

import model.Contact;
import model.Filter2;
import model.Message2;
import model.HistoryEntry;
import model.StatusForward;

import app.sms.mapper.ForwardOption;

import app.sms.result.CallbackHandler;

import app.filter.data.QueryFunction;

import analytics.EventLog;

import app.ui.main.ResultConsumer;

import query.StatusQuery;

import supplier.ActivateFilterSupplier;

import task.FilterEventQuery;

import io.reactivex.Observable;

import bundle.BundleFactory;

import mapper.ContactMapper;

import android.util.Log;

import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomDataOperation extends UseCase {
    /**
     * Holder whose data every case casts to AppRoomDatabase; all constructors except the
     * five-argument one fill it from the MultiCallback singleton's data at construction time.
     */
    public MultiCallback database;
    /**
     * Selects the switch case: each value from 0 to 17 has its own case, and any other value runs
     * the JSON export in default.
     */
    public final int opt;

    /**
     * Sets only opt, so database stays null until the public field is assigned. Every case reads
     * it, so it must be set before buildUseCaseObservable is called.
     */
    public RoomDataOperation(DataRepository dataRepository,
                      RequestConfig schedulers,
                      int opt,
                      boolean flag,
                      boolean flag2) {
        super(dataRepository, schedulers);
        this.opt = opt;
    }

    /**
     * Usual constructor: opt picks the task, and the database is taken from
     * MultiCallback.getInstance().data.
     */
    public RoomDataOperation( DataRepository dataRepository, RequestConfig schedulers, int opt) {
        super(dataRepository, schedulers);
        this.opt = opt;
        this.database = (MultiCallback) MultiCallback.getInstance().data;
    }

    public RoomDataOperation( DataRepository dataRepository, RequestConfig schedulers, int opt, boolean flag) {
        super(dataRepository, schedulers);
        this.opt = opt;
        this.database = (MultiCallback) MultiCallback.getInstance().data;
    }

    /**
     * Defaults opt to 2, the single-contact save.
     */
    public RoomDataOperation( DataRepository dataRepository, RequestConfig schedulers) {
        super(dataRepository, schedulers);
        this.opt = 2;
        this.database = (MultiCallback) MultiCallback.getInstance().data;
    }

    @Override
    final public Observable buildUseCaseObservable(Object obj) {
        // Cases are matched by value, not by position: 17 sits before 14. Every case returns, so
        // none falls through.
        switch (this.opt) {
            case 0: {
                // Ignores obj; runs FilterSearchQuery on the contact DAO and maps the resulting
                // list with CallbackHandler variant 5.
                MultiCallback repository = this.database;
                new ArrayList<>();
                ContactGroupHolder dao = ((AppRoomDatabase) repository.data).getContactDao();
                FilterSearchQuery query = new FilterSearchQuery(dao, 1);
                Observable source = Observable.just((List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, true, false, query));
                CallbackHandler handler = new CallbackHandler(5);
                return source.map(handler);
            }
            case 1: {
                // Maps the contact to a ContactDto, stores it through callback kind 3 and emits
                // the returned DTO after handler 4.
                Contact contact = ((ContactRequest) obj).contact;
                ContactGroupHolder dao = ((AppRoomDatabase) this.database.data).getContactDao();
                ContactDto dto = ContactMapper.map(contact);
                CredentialCallback callback = new CredentialCallback(3, dao, dto);
                Observable source = Observable.just((ContactDto) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, callback));
                CallbackHandler handler = new CallbackHandler(4);
                return source.map(handler);
            }
            case 2: {
                // Same input as case 1, but the DTO goes in as a one-element list through callback
                // kind 2. Only element 0 of the returned list is emitted, so an empty result
                // throws IndexOutOfBoundsException.
                Contact contact = ((SingleContactRequest) obj).contact;
                ContactGroupHolder dao = ((AppRoomDatabase) this.database.data).getContactDao();
                List list = Collections.singletonList(ContactMapper.map(contact));
                CredentialCallback callback = new CredentialCallback(2, dao, list);
                Observable source = Observable.just((ContactDto) ((List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, callback)).get(0));
                CallbackHandler handler = new CallbackHandler(4);
                return source.map(handler);
            }
            case 3: {
                // The holder cast sits outside the try, so a wrong obj type throws. Failures
                // inside the try, including a null list, emit false instead.
                List<Contact> list = (ArrayList) ((ContactListHolder) obj).contacts;
                MultiCallback repository = this.database;
                try {
                    ContactGroupHolder dao = ((AppRoomDatabase) repository.data).getContactDao();

                    List<ContactEntity> list2 = new ArrayList<>();
                    for (Contact contact : list) {
                        ContactEntity entity = new ContactEntity();
                        // Contact.number is stored as the entity's PHONE_NUMBER column. Other fields keep
                        // their names.
                        entity.id = contact.id;
                        entity.type = contact.type;
                        entity.phoneNumber = contact.number;
                        entity.name = contact.name;
                        list2.add(entity);
                    }
                    // An empty list still reaches the callback. True means only that nothing
                    // threw; the returned ids do not affect the result.
                    CredentialCallback callback = new CredentialCallback(0, dao, list2);
                    List ids = (List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, callback);
                } catch (Exception e) {
                    return Observable.just(false);
                }

                return Observable.just(true);

            }
            case 4: {
                CredentialRequestHolder holder = (CredentialRequestHolder) obj;
                EventLog.log2(10002, "ActivateFilter buildUseCaseObservable() - " + holder.request.toString());
                MultiCallback repository = this.database;
                Filter2 filter = holder.request;
                EventLog.log2(10002, "DataRoomRepository activateFilter() called" + filter.toString());
                // Observable.defer postpones the activation until subscription, unlike the
                // database cases above, which run while the Observable is being built.
                ActivateFilterSupplier supplier = new ActivateFilterSupplier(1, repository, filter);
                return Observable.defer((Callable) supplier);
            }
            case 5: {
                // Subscribes a filter activation to the contacts page and reports success at once
                Observable page = this.database.getContactsPage(104);
                ResultConsumer resultObserver = new ResultConsumer();
                // The consumer's target is a fresh opt-4 activation instance, built with the app's
                // repository and RequestConfig(4); that constructor fetches its own database.
                resultObserver.target = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(4), 4, false);
                page.subscribe(resultObserver);
                // Emits true without waiting for or checking the subscription above.
                return Observable.just(true);
            }
            case 6: {
                ErrorCodeHolder holder = (ErrorCodeHolder) obj;
                // A null holder falls back to code 104, the same code case 5 subscribes with.
                if (holder == null)
                    holder = new ErrorCodeHolder(104);

                return this.database.getContactsPage(holder.code);
            }
            case 7: {
                Filter2 filter = ((CredentialResponseHolder) obj).response;
                MultiCallback repository = this.database;
                // Cases 7 and 8 differ only in FilterActionFunction's mode argument (0 here, 2 in
                // case 8) and in logging. Both convert one filter to a one-element DTO list and
                // emit element 0 after handler 6.
                ArrayList list = BundleFactory.toFilterDtos(Collections.singletonList(filter));
                FilterRelationLoader dao = ((AppRoomDatabase) repository.data).getFilterRelationsDao();
                FilterActionFunction action = new FilterActionFunction(dao, list, 0);
                Observable source = Observable.just((FilterDto) ((List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, action)).get(0));
                CallbackHandler handler = new CallbackHandler(6);
                return source.map(handler);
            }
            case 8: {
                CredentialResultHolder holder = (CredentialResultHolder) obj;
                EventLog.log2(100020, "SaveFilter buildUseCaseObservable() " + Thread.currentThread());
                Filter2 filter = holder.result;
                MultiCallback repository = this.database;
                ArrayList list = BundleFactory.toFilterDtos(Collections.singletonList(filter));
                FilterRelationLoader dao = ((AppRoomDatabase) repository.data).getFilterRelationsDao();
                FilterActionFunction action = new FilterActionFunction(dao, list, 2);
                Observable source = Observable.just((FilterDto) ((List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, action)).get(0));
                CallbackHandler handler = new CallbackHandler(6);
                return source.map(handler);
            }
            case 9: {
                // Ignores obj; runs StatusQuery mode 2 on the group-contact DAO and maps the list
                // with handler 7.
                FailureResult dao = ((AppRoomDatabase) this.database.data).getGroupContactDao();
                StatusQuery query = new StatusQuery(dao, 2);
                Observable source = Observable.just((List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, query));
                CallbackHandler handler = new CallbackHandler(7);
                return source.map(handler);
            }
            case 10: {
                long value = ((TimestampHolder) obj).value;
                ComposedHelper dao = ((AppRoomDatabase) this.database.data).getFilterDao();
                LongArgTask query = new LongArgTask(value, 8);
                // Runs against the filter DAO's primary database rather than a database field. A
                // null entity makes Observable.just throw NullPointerException, because RxJava
                // rejects null items.
                Observable source = Observable.just((MessageEntity) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.primary, true, false, query));
                CallbackHandler handler = new CallbackHandler(2);
                return source.map(handler);
            }
            case 11: {
                FilterEvent event = (FilterEvent) obj;
                int i = event.filterId;
                FailureResult dao = ((AppRoomDatabase) this.database.data).getGroupContactDao();
                FilterEventQuery query = new FilterEventQuery(i, 3, dao);
                // The Boolean from FilterEventQuery is emitted as is, with no CallbackHandler
                // step.
                Boolean res = (Boolean) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, query);
                return Observable.just(res);
            }
            case 12: {
                CountedRef ref = (CountedRef) obj;
                Message2 message = ref.target;
                FailureResult dao = ((AppRoomDatabase) this.database.data).getGroupContactDao();
                FilterTypeDto t = ViewFinder.toDto(message);
                FilterMessageDeleteAction action = new FilterMessageDeleteAction(dao, t, ref.count);
                // Deletes through FilterMessageDeleteAction using the message DTO and ref.count;
                // the Boolean result is emitted directly.
                Boolean res = (Boolean) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, action);
                return Observable.just(res);
            }
            case 13: {
                Message2 message2 = ((RefHolder) obj).target;
                FailureResult dao = ((AppRoomDatabase) this.database.data).getGroupContactDao();
                FilterTypeDto z = ViewFinder.toDto(message2);
                // Stores the message DTO through callback kind 12 and maps the returned DTO with
                // handler 0.
                CredentialCallback callback = new CredentialCallback(12, dao, z);
                Observable source = Observable.just((FilterTypeDto) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, callback));
                CallbackHandler handler = new CallbackHandler(0);
                return source.map(handler);
            }
            case 17: {
                List<HistoryEntry> list = ((ItemList) obj).items;
                MultiCallback repository = this.database;
                List<NewsEntity> list2 = new ArrayList<>();
                for (HistoryEntry historyEntry : list) {
                    NewsEntity newsEntity = new NewsEntity();
                    // Field names shift between the two types: text goes to header, address to
                    // text, error to language, status to type and kind to status. sentDate becomes
                    // epoch milliseconds, so a null sentDate throws here.
                    newsEntity.id = historyEntry.id;
                    newsEntity.header = historyEntry.text;
                    newsEntity.text = historyEntry.address;
                    newsEntity.language = historyEntry.error;
                    newsEntity.type = historyEntry.status;
                    newsEntity.status = historyEntry.kind;
                    newsEntity.date = historyEntry.sentDate.getTime();
                    list2.add(newsEntity);
                }

                FilterListController dao = ((AppRoomDatabase) repository.data).getMessageDao();
                CredentialCallback callback = new CredentialCallback(17, dao, list2);
                long[] ids = (long[]) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, false, true, callback);

                // Emits true when the insert returned at least one id, and false for an empty
                // array.
                return Observable.just(ids.length > 0);
            }
            case 14: {
                List items = ((SingletonList) obj).items;
                ComposedHelper dao = ((AppRoomDatabase) this.database.data).getFilterDao();
                ArrayList list = new ArrayList<>();
                for (StatusForward status : (List<StatusForward>) items) {
                    MessageEntity entity = new MessageEntity();
                    // Each StatusForward becomes a MessageEntity. The renamed fields are message
                    // to messageText, attempts to countResend, dateCreated to dateReady and
                    // priority to forwardType, and enabled becomes 1 or 0.
                    entity.id = status.id;
                    entity.filterId = status.filterId;
                    entity.messageId = status.messageId;
                    entity.status = status.status;
                    entity.forwardId = status.forwardId;
                    entity.dateSending = status.dateSending;
                    entity.target = status.target;
                    entity.error = status.error;
                    entity.messageText = status.message;
                    entity.countResend = status.attempts;
                    entity.dateReady = status.dateCreated;
                    entity.forwardType = status.priority;
                    entity.active = status.enabled ? 1 : 0;
                    JSONArray array = new JSONArray();
                    App.instance.getAppHelper();
                    String message = "MessageForFilterMapper: transform() statusForwardModel.getOptions() " + status.options;
                    d0_2.logToCrashlytics(message);
                    Log.d("GAWK", "MessageForFilterMapper: transform() statusForwardModel.getOptions() " + status.options);
                    // options must be a non-null list of ForwardOption; each entry's toJson result
                    // becomes one array element.
                    for (ForwardOption option : (ArrayList<ForwardOption>) status.options) {
                        array.put(option.toJson());
                    }
                    // Options are stored as a JSON array string
                    entity.options = array.toString();
                    list.add(entity);
                }
                CredentialCallback callback = new CredentialCallback(15, dao, list);
                // Like case 10, this uses the DAO's primary database; the returned list goes
                // through handler 1.
                Observable source = Observable.just((List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.primary, false, true, callback));
                CallbackHandler handler = new CallbackHandler(1);
                return source.map(handler);
            }
            case 15: {
                FilterListController dao = ((AppRoomDatabase) this.database.data).getMessageDao();
                QueryFunction query = new QueryFunction(18);
                // Ignores obj and emits the Integer from QueryFunction 18 directly.
                return Observable.just((Integer) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, true, false, query));
            }
            case 16: {
                final FilterListController dao = ((AppRoomDatabase) this.database.data).getMessageDao();
                QueryFunction query = new QueryFunction(20);
                ArrayList arrayList = DataConverters.toHistoryEntries((List) ContextUtils.createCommand((AppRoomDatabase_Impl) dao.database, true, false, query));
                Log.d("GAWK", "getLastNews() array " + arrayList.size());
                // With no rows, the Observable completes without an item; otherwise only the first
                // converted entry is emitted.
                if (arrayList.isEmpty()) {
                    return Observable.empty();
                }
                return Observable.just((HistoryEntry) arrayList.get(0));

            }
            default: {
                // Exports every table of the database as one JSON object
                MultiCallback filterOptionDao = ((AppRoomDatabase) this.database.data).getOptionDao();
                JSONObject backup = new JSONObject();

                JSONArray filtersArray = new JSONArray();
                QueryFunction filterQuery = new QueryFunction(9);
                // Every table below is read through this one database object, each with its own
                // QueryFunction code.
                AppRoomDatabase_Impl impl = (AppRoomDatabase_Impl) filterOptionDao.data;
                for (FilterEntity filterEntity : (List<FilterEntity>) ContextUtils.createCommand(impl, true, false, filterQuery)) {
                    JSONObject row = new JSONObject();
                    // A JSONException is printed, and the row, possibly partly filled, is still
                    // added. Android's JSONObject removes a key when the value is null, so null
                    // fields are simply absent from the row.
                    try {
                        row.put("COLUMN_ID", filterEntity.id);
                        row.put("COLUMN_ACTIVE", filterEntity.active);
                        row.put("COLUMN_NAME", filterEntity.name);
                        row.put("COLUMN_ROAMING", filterEntity.roaming);
                        row.put("COLUMN_HISTORY", filterEntity.history);
                        row.put("COLUMN_SIMPLE", filterEntity.simple);
                        row.put("COLUMN_DUAL_SIM", filterEntity.dualSim);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    filtersArray.put(row);
                }
                JSONArray contactsArray = new JSONArray();
                for (ContactEntity contactEntity : (List<ContactEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(10))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", contactEntity.id);
                        row.put("COLUMN_NAME", contactEntity.name);
                        row.put("COLUMN_PHONE", contactEntity.phoneNumber);
                        row.put("COLUMN_TYPE", contactEntity.type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contactsArray.put(row);
                }
                JSONArray contactFiltersArray = new JSONArray();
                for (ContactFilterEntity contactFilterEntity : (List<ContactFilterEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(11))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", contactFilterEntity.id);
                        row.put("COLUMN_FILTER_ID", contactFilterEntity.filterId);
                        row.put("COLUMN_CONTACT_ID", contactFilterEntity.contactId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contactFiltersArray.put(row);
                }
                JSONArray forwardMethodsArray = new JSONArray();
                for (ForwardMethodEntity forwardMethodEntity : (List<ForwardMethodEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(12))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", forwardMethodEntity.id);
                        row.put("COLUMN_TARGET", forwardMethodEntity.target);
                        row.put("COLUMN_TYPE", forwardMethodEntity.type);
                        row.put("COLUMN_FILTER_ID", forwardMethodEntity.filterId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    forwardMethodsArray.put(row);
                }
                JSONArray groupContactsArray = new JSONArray();
                for (GroupContactEntity groupContactEntity : (List<GroupContactEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(15))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", groupContactEntity.id);
                        row.put("COLUMN_GROUP_ID", groupContactEntity.groupId);
                        row.put("COLUMN_CONTACT_ID", groupContactEntity.contactId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    groupContactsArray.put(row);
                }
                JSONArray filterTextsArray = new JSONArray();
                for (FilterTextEntity filterTextEntity : (List<FilterTextEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(16))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", filterTextEntity.id);
                        row.put("COLUMN_TEXT", filterTextEntity.text);
                        row.put("COLUMN_INCLUDING", filterTextEntity.including);
                        row.put("COLUMN_GROUP_ID", filterTextEntity.groupId);
                        row.put("COLUMN_FILTER_ID", filterTextEntity.filterId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    filterTextsArray.put(row);
                }
                JSONArray filterOptions2Array = new JSONArray();
                for (FilterOptionEntity2 filterOptionEntity2 : (List<FilterOptionEntity2>) ContextUtils.createCommand(impl, true, false, new QueryFunction(8))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", filterOptionEntity2.id);
                        row.put("COLUMN_NAME", filterOptionEntity2.name);
                        row.put("COLUMN_VALUE", filterOptionEntity2.value);
                        // forwardGoalId is written under COLUMN_FILTER_ID, and the
                        // FilterOptionEntity export below uses the same key for columnFilterId.
                        row.put("COLUMN_FILTER_ID", filterOptionEntity2.forwardGoalId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    filterOptions2Array.put(row);
                }
                JSONArray filterOptionsArray = new JSONArray();
                for (FilterOptionEntity filterOptionEntity : (List<FilterOptionEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(17))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", filterOptionEntity.id);
                        row.put("COLUMN_NAME", filterOptionEntity.name);
                        row.put("COLUMN_VALUE", filterOptionEntity.value);
                        row.put("COLUMN_FILTER_ID", filterOptionEntity.columnFilterId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    filterOptionsArray.put(row);
                }
                JSONArray forwardMessagesArray = new JSONArray();
                for (ForwardMessageEntity forwardMessageEntity : (List<ForwardMessageEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(13))) {
                    JSONObject row = new JSONObject();
                    try {
                        row.put("COLUMN_ID", forwardMessageEntity.id);
                        row.put("COLUMN_TEXT", forwardMessageEntity.text);
                        row.put("COLUMN_DATE", forwardMessageEntity.dateReceive);
                        row.put("COLUMN_NUMBER", forwardMessageEntity.number);
                        row.put("COLUMN_CONTACT", forwardMessageEntity.contact);
                        row.put("COLUMN_SUBSCRIPTION", forwardMessageEntity.subscriptionId);
                        row.put("COLUMN_TYPE", forwardMessageEntity.typeMessage);
                        row.put("COLUMN_COUNT_RESEND", forwardMessageEntity.countResend);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    forwardMessagesArray.put(row);
                }
                JSONArray messagesArray = new JSONArray();
                for (MessageEntity messageEntity : (List<MessageEntity>) ContextUtils.createCommand(impl, true, false, new QueryFunction(14))) {
                    JSONObject row = new JSONObject();
                    try {
                        // Only seven MessageEntity fields are exported, with forwardId under
                        // COLUMN_GOAL_ID. Fields set in case 14, such as messageText, error and
                        // options, are not written.
                        row.put("COLUMN_ID", messageEntity.id);
                        row.put("COLUMN_MESSAGE_ID", messageEntity.messageId);
                        row.put("COLUMN_FILTER_ID", messageEntity.filterId);
                        row.put("COLUMN_GOAL_ID", messageEntity.forwardId);
                        row.put("COLUMN_DATE", messageEntity.dateSending);
                        row.put("COLUMN_STATUS", messageEntity.status);
                        row.put("COLUMN_TARGET", messageEntity.target);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    messagesArray.put(row);
                }

                try {
                    // Top-level keys are the entity classes' simple names, so renaming an entity
                    // class changes the export format. VERSION_DATABASE is fixed at 9.
                    backup.put(FilterEntity.class.getSimpleName(), filtersArray);
                    backup.put(ContactEntity.class.getSimpleName(), contactsArray);
                    backup.put(ContactFilterEntity.class.getSimpleName(), contactFiltersArray);
                    backup.put(ForwardMethodEntity.class.getSimpleName(), forwardMethodsArray);
                    backup.put(GroupContactEntity.class.getSimpleName(), groupContactsArray);
                    backup.put(FilterOptionEntity2.class.getSimpleName(), filterOptions2Array);
                    backup.put(FilterTextEntity.class.getSimpleName(), filterTextsArray);
                    backup.put(ForwardMessageEntity.class.getSimpleName(), forwardMessagesArray);
                    backup.put(MessageEntity.class.getSimpleName(), messagesArray);
                    backup.put("VERSION_DATABASE", 9);
                    backup.put(FilterOptionEntity.class.getSimpleName(), filterOptionsArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The export is emitted even when a put failed, and may then lack some keys.
                return Observable.just(backup);
            }
        }
    }
}
