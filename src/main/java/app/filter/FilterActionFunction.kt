/*
 * Runs one of three batches over a list of FilterDto objects, chosen by types, and returns the
 * same list with ids written back into its entities. Each step is its own
 * RoomRunner.performBlocking call on the database held in callbacks, with FilterDispatcher,
 * LongArgTask, CredentialCallback, ForwardMethodTask or TextQuery picked by an op number. Type 0
 * runs op 0 and several id-keyed tasks per filter and cancels its tagged work. Type 1 writes each
 * filter and cancels work for inactive ones. Any other type writes each filter together with its
 * entries, rules, targets, params, contacts and regexes.
 */
package app.filter

import analytics.EventLog
import app.rx.observable.DataConverters
import androidx.sqlite.SQLiteConnection
import androidx.work.impl.WorkManagerImpl
import com.mitenix.smsforwarder.App
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl
import entity.FilterOptionEntity as FilterEntryEntity
import entity.ContactFilterEntity
import entity.RegexEntity
import entity.FilterTextEntity as RuleEntity
import entity.FilterOptionEntity2 as TargetParamEntity
import dto.ContactDto as ContactItem
import dto.FilterDto
import dto.ForwardMethodDto as TargetDto
import java.util.ArrayList

/**
 * types picks the branch in invoke, and callbacks supplies the database through its database
 * field.
 */
class FilterActionFunction(
    @JvmField val callbacks: FilterRelationLoader,
    @JvmField val filters: ArrayList<*>,
    @JvmField val types: Int
) : (Any?) -> Any? {

    override fun invoke(o1: Any?): Any? {
        when (types) {
            // For each filter, the order is: FilterDispatcher op 0, then cancelling work tagged
            // filter_<id>, then LongArgTask ops 3 and 6 with the filter id, op 5 once per target
            // id, and finally ops 2, 4 and 1 with the filter id.
            0 -> {
                o1 as SQLiteConnection
                val filterDao = callbacks
                val filters = this.filters
                for (filterDto in filters as ArrayList<FilterDto>) {
                    val entity = filterDto.entity
                    val dispatcher = FilterDispatcher(filterDao, entity, 0)
                    val database = filterDao.database as AppRoomDatabase_Impl
                    RoomRunner.performBlocking(database, false, true, dispatcher) as Int
                    val filterId = filterDto.entity.id
                    // A null instance becomes an IllegalStateException, which ends the loop after
                    // op 0 has already run for the current filter.
                    val workManager = WorkManagerImpl.getInstance()
                        ?: throw IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.")
                    workManager.cancelAllWorkByTag("filter_" + filterId)
                    RoomRunner.performBlocking(database, false, true, LongArgTask(filterId, 3)) as Int
                    RoomRunner.performBlocking(database, false, true, LongArgTask(filterId, 6)) as Int
                    val iterator = filterDto.targets.iterator()
                    while (iterator.hasNext()) {
                        val targetId = (iterator.next() as TargetDto).entity.id
                        RoomRunner.performBlocking(database, false, true, LongArgTask(targetId, 5)) as Int
                    }
                    RoomRunner.performBlocking(database, false, true, LongArgTask(filterId, 2)) as Int
                    RoomRunner.performBlocking(database, false, true, LongArgTask(filterId, 4)) as Int
                    RoomRunner.performBlocking(database, false, true, LongArgTask(filterId, 1)) as Int
                }
                return filters
            }
            // Logs the batch size, then each filter's id, name and active flag before it is
            // written.
            1 -> {
                o1 as SQLiteConnection
                val filterDao = callbacks
                val filters = this.filters
                EventLog.log2(10002, "FilterDao: activateFilter - " + filters.size)
                for (filterDto in filters as ArrayList<FilterDto>) {
                    EventLog.log2(10002, "FilterDao: filterWithAll.filter - " + filterDto.entity.id + ", " + filterDto.entity.name + ", " + filterDto.entity.active)
                    val entity = filterDto.entity
                    val dispatcher = FilterDispatcher(filterDao, entity, 1)
                    // The Long from op 1 becomes entity.id, so the log above shows the id from
                    // before the write, while the cancel tag below uses the returned id.
                    entity.id = RoomRunner.performBlocking(filterDao.database as AppRoomDatabase_Impl, false, true, dispatcher) as Long
                    // When entity.active is false, work named for this filter is cancelled.
                    if (!filterDto.entity.active) {
                        val context = App.instance
                        WorkManagerImpl.getInstance(context).cancelAllWorkByTag("filter_" + filterDto.entity.id)
                    }
                }
                return filters
            }
            else -> {
                // The filter is written first so that its returned id can be set on every child
                // before that child is written.
                o1 as SQLiteConnection
                val filterDao = callbacks
                val filters = this.filters
                for (filterDto in filters as ArrayList<FilterDto>) {
                    val entity = filterDto.entity
                    val dispatcher = FilterDispatcher(filterDao, entity, 1)
                    val database = filterDao.database as AppRoomDatabase_Impl
                    entity.id = RoomRunner.performBlocking(database, false, true, dispatcher) as Long
                    for (entry in filterDto.entries as ArrayList<FilterEntryEntity>) {
                        entry.columnFilterId = filterDto.entity.id
                        entry.id = RoomRunner.performBlocking(database, false, true, CredentialCallback(8, filterDao, entry)) as Long
                    }
                    // Collects the ids returned for this filter's rules, and the DELETE below
                    // keeps only those. Example: ids 5 and 9 give NOT IN (?,?), removing every
                    // other RULES_TABLE row with this FILTER_ID.
                    val rulesUpdateList = ArrayList<Long>()
                    for (rule in filterDto.rules as ArrayList<RuleEntity>) {
                        rule.filterId = filterDto.entity.id
                        val ruleId = RoomRunner.performBlocking(database, false, true, CredentialCallback(5, filterDao, rule)) as Long
                        rule.id = ruleId
                        rulesUpdateList.add(ruleId)
                    }
                    val rulesFilterId = filterDto.entity.id
                    // Drop the rules that were not saved just now
                    val _stringBuilder = StringBuilder("DELETE FROM RULES_TABLE WHERE FILTER_ID = ? AND _id NOT IN (")
                    DataConverters.appendPlaceholders(rulesUpdateList.size, _stringBuilder)
                    val _sql = _stringBuilder.append(")").toString()
                    RoomRunner.performBlocking(database, false, true, ForwardMethodTask(_sql, rulesFilterId, rulesUpdateList, 1)) as Int
                    val targetIds = ArrayList<Long>()
                    for (target in filterDto.targets as ArrayList<TargetDto>) {
                        val targetEntity = target.entity
                        targetEntity.filterId = filterDto.entity.id
                        targetEntity.id = RoomRunner.performBlocking(database, false, true, CredentialCallback(9, filterDao, targetEntity)) as Long
                        for (param in target.params as ArrayList<TargetParamEntity>) {
                            param.forwardGoalId = target.entity.id
                            param.id = RoomRunner.performBlocking(database, false, true, CredentialCallback(6, filterDao, param)) as Long
                        }
                        targetIds.add(java.lang.Long.valueOf(target.entity.id))
                    }
                    val targetsFilterId = filterDto.entity.id
                    // Unlike the rule and regex deletes, this ForwardMethodTask gets filterDao
                    // instead of a SQL string, along with the filter id and the collected target
                    // ids.
                    RoomRunner.performBlocking(database, false, true, ForwardMethodTask(filterDao, targetsFilterId, targetIds, 4))
                    val contactsFilterId = filterDto.entity.id
                    // LongArgTask op 4 with the filter id runs before any contact link is written.
                    // The loop then writes one ContactFilterEntity per contact through op 11.
                    RoomRunner.performBlocking(database, false, true, LongArgTask(contactsFilterId, 4)) as Int
                    for (item in filterDto.contacts as ArrayList<ContactItem>) {
                        val _tmpItem = ContactFilterEntity()
                        val contact = item.contact
                        // A type 4 contact is looked up by phone number through TextQuery op 2,
                        // the only call here passing true, false. A result of 0 means no match,
                        // and the contact is then written with op 7 to obtain an id. Other types
                        // keep their current id.
                        if (contact.type == 4) {
                            val phoneNumber = contact.phoneNumber
                            contact.id = RoomRunner.performBlocking(database, true, false, TextQuery(phoneNumber, 2)) as Long
                            val storedContact = item.contact
                            // Unknown number: store it as a new contact
                            if (storedContact.id == 0L) {
                                storedContact.id = RoomRunner.performBlocking(database, false, true, CredentialCallback(7, filterDao, storedContact)) as Long
                            }
                        }
                        _tmpItem.contactId = item.contact.id
                        _tmpItem.filterId = filterDto.entity.id
                        RoomRunner.performBlocking(database, false, true, CredentialCallback(11, filterDao, _tmpItem)) as Long
                    }
                    // Regexes follow the same pattern as rules: collect the returned ids, then
                    // delete this filter's REG_EXS rows whose id is not among them.
                    val regexUpdateList = ArrayList<Long>()
                    for (regex in filterDto.regexes as ArrayList<RegexEntity>) {
                        regex.filterId = filterDto.entity.id
                        val regexId = RoomRunner.performBlocking(database, false, true, CredentialCallback(10, filterDao, regex)) as Long
                        regex.id = regexId
                        regexUpdateList.add(regexId)
                    }
                    val regexFilterId = filterDto.entity.id
                    val _stringBuilder_1 = StringBuilder("DELETE FROM REG_EXS WHERE FILTER_ID = ? AND _id NOT IN (")
                    DataConverters.appendPlaceholders(regexUpdateList.size, _stringBuilder_1)
                    val _sql_1 = _stringBuilder_1.append(")").toString()
                    RoomRunner.performBlocking(database, false, true, ForwardMethodTask(_sql_1, regexFilterId, regexUpdateList, 0)) as Int
                }
                return filters
            }
        }
    }
}
