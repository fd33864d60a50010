/*
 * Maps one untyped argument to a result chosen by kind. Most kinds take an open SQLite connection,
 * prepare one statement, step through its rows and copy each row's columns into an entity or a
 * list of values, then close the statement in a finally block. Other kinds build objects from
 * navigation destinations or view-model creation extras, canonicalize files, test or cast their
 * argument, step a statement the caller already prepared, or format map entries as text. Nothing
 * is stored besides kind, so one instance can be invoked any number of times, and each query call
 * prepares its own statement.
 */
package app.filter.data

import androidx.lifecycle.createSavedStateHandle
import androidx.navigation.NavDestination as NavNode
import kotlinx.coroutines.Job as JobElement
import app.coroutine2.FilePath
import androidx.room.RoomDatabase as DatabaseOwner
import entity.ContactEntity
import entity.ContactFilterEntity
import entity.FilterEntity
import entity.FilterOptionEntity
import entity.FilterOptionEntity2
import entity.FilterTextEntity
import entity.ForwardMessageEntity
import entity.ForwardMethodEntity
import entity.GroupContactEntity
import entity.MessageEntity
import entity.NewsEntity
import app.state.SavedHandleModel
import androidx.lifecycle.viewmodel.CreationExtras as CreationArgs
import kotlin.collections.ArrayList as GrowableList
import app.filter.ViewFinder
import androidx.datastore.preferences.core.Preferences.Key as PrefKey
import androidx.sqlite.SQLiteConnection as SqliteConnection
import androidx.sqlite.SQLiteStatement as SqliteStatement
import java.io.File
import java.util.Arrays

// Several single-argument callbacks in one class; [kind] selects the body that runs.
class QueryFunction(val kind: Int) : (Any?) -> Any? {

    /**
     * Selects kind 21. The database owner passed in is not stored.
     */
    constructor(owner: DatabaseOwner) : this(21)

    /**
     * Each branch casts p0 to the type it expects, so a wrong argument type fails with
     * ClassCastException. Every kind above 28, kind 27 (a firebase-sessions lambda the served library
     * lacks) and any negative kind fall through to the last
     * branch.
     */
    override fun invoke(p0: Any?): Any? = when(kind){
        // Ignores p0 and builds a new TransitionNavigator.ClearStateModel on every call, so two
        // invocations never share an instance.
        0 -> TransitionNavigator.ClearStateModel()
        1 -> {
            // p0 must be the CreationExtras given to a view-model initializer.
            // createSavedStateHandle takes the saved-state and view-model-store owners from those
            // extras, and the handle it returns is wrapped in a new SavedHandleModel.
            val it = p0 as CreationArgs
            SavedHandleModel(it.createSavedStateHandle())
        }
        2 -> {
            val it = p0 as NavNode
            // Returns the parent graph only when this destination is that graph's start
            // destination, and null otherwise. Example: a node with id 5 whose parent has
            // startDestinationId 5 yields the parent. The same node under a parent with
            // startDestinationId 7 yields null, and a node with no parent also yields null.
            val entry = it.parent
            entry?.takeIf { it2 -> it2.startDestinationId == it.id }
        }
        3 -> {
            // Same check as kind 2 under a second kind number, so either kind gives identical
            // results for the same node.
            val it = p0 as NavNode
            val entry = it.parent
            entry?.takeIf { it2 -> it2.startDestinationId == it.id }
        }
        4 -> {
            val it = p0 as NavNode
            // Returns the destination's integer id, boxed because invoke returns Any?.
            it.id
        }
        5 -> {
            // Only contacts whose TYPE equals the bound value are returned. The bound value is
            // fixed by the code below, not taken from p0.
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare("SELECT PHONE_NUMBER FROM CONTACTS WHERE TYPE = ?")
            try {
                // SQLite parameter indexes start at 1, so index 1 is the single ? in the query.
                var _argindex: Int = 1
                _tmpstatement.bindLong(_argindex, 0L)
                // Rows are appended as they arrive, so an empty result set returns an empty list,
                // never null.
                val _result: MutableList<kotlin.String?> = mutableListOf()
                while (_tmpstatement.step()) {
                    // A contact with a NULL PHONE_NUMBER adds a null entry instead of being
                    // skipped, so the list size equals the number of matching rows.
                    val _item: kotlin.String?
                    if (_tmpstatement.isNull(0)) {
                        _item = null
                    } else {
                        _item = _tmpstatement.getText(0)
                    }
                    _result.add(_item)
                }
                // This is the try block's value and becomes the branch result. The finally still
                // closes the statement before the list reaches the caller, and it also closes the
                // statement when stepping or reading throws.
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        6 -> {
            // Ids come back highest first because of ORDER BY _id DESC. For example, rows with ids
            // 1, 4 and 2 give [4, 2, 1].
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare("SELECT _id from FILTERS ORDER BY _id DESC")
            try {
                val _result: MutableList<kotlin.Long?> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: kotlin.Long?
                    if (_tmpstatement.isNull(0)) {
                        _item = null
                    } else {
                        _item = _tmpstatement.getLong(0)
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        7 -> {
            // Deletes every FORWARD_MESSAGES row whose _id is not used as a MESSAGE_ID by any
            // MESSAGE_FOR_FILTER row. Under SQL NOT IN rules, a NULL MESSAGE_ID in the subquery
            // makes the condition unknown for every row, and then nothing is deleted.
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare("DELETE FROM FORWARD_MESSAGES WHERE _id NOT IN (select MESSAGE_FOR_FILTER.MESSAGE_ID FROM MESSAGE_FOR_FILTER GROUP BY MESSAGE_ID)")
            try {
                // One step runs the whole DELETE. Its boolean result is discarded because the
                // statement produces no rows.
                _tmpstatement.step()
            } finally {
                _tmpstatement.close()
            }
            // The delete branch reports nothing back, so callers receive null.
            null
        }
        8 -> {
            val _sql: String = "SELECT * FROM OPTIONS"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                // Column positions are looked up by name once per call, before any stepping, and
                // reused for every row. This lets SELECT * be read without relying on fixed column
                // positions.
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfName: Int = ViewFinder.columnIndex(_tmpstatement, "NAME")
                val _columnIndexOfValue: Int = ViewFinder.columnIndex(_tmpstatement, "VALUE")
                val _columnIndexOfForwardGoalId: Int = ViewFinder.columnIndex(_tmpstatement, "FORWARD_GOAL_ID")
                val _result: MutableList<FilterOptionEntity2> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: FilterOptionEntity2
                    // A new entity is created for every row, so the list never holds the same
                    // object twice.
                    _item = FilterOptionEntity2()
                    val _tmpId: kotlin.Long
                    // _id and FORWARD_GOAL_ID are read with getLong without a null check. SQLite
                    // converts NULL to 0 on integer reads, so such a row maps with id or
                    // forwardGoalId 0.
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    // NAME and VALUE are checked with isNull first, so a SQL NULL becomes Kotlin
                    // null instead of being read as text.
                    val _tmpName: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _tmpstatement.getText(_columnIndexOfName)
                    }
                    _item.name = _tmpName
                    val _tmpValue: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfValue)) {
                        _tmpValue = null
                    } else {
                        _tmpValue = _tmpstatement.getText(_columnIndexOfValue)
                    }
                    _item.value = _tmpValue
                    val _tmpForwardGoalId: kotlin.Long
                    _tmpForwardGoalId = _tmpstatement.getLong(_columnIndexOfForwardGoalId)
                    _item.forwardGoalId = _tmpForwardGoalId
                    // Rows are appended in the order step returns them, so the list follows the
                    // query's row order.
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        9 -> {
            val _sql: String = "SELECT * FROM FILTERS"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                // FILTERS has seven mapped columns. Four of them are flags that go through the
                // integer-to-Boolean step below.
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfName: Int = ViewFinder.columnIndex(_tmpstatement, "NAME")
                val _columnIndexOfRoaming: Int = ViewFinder.columnIndex(_tmpstatement, "ROAMING")
                val _columnIndexOfActive: Int = ViewFinder.columnIndex(_tmpstatement, "ACTIVE")
                val _columnIndexOfSimple: Int = ViewFinder.columnIndex(_tmpstatement, "SIMPLE")
                val _columnIndexOfHistory: Int = ViewFinder.columnIndex(_tmpstatement, "HISTORY")
                val _columnIndexOfDualSim: Int = ViewFinder.columnIndex(_tmpstatement, "DUAL_SIM")
                val _result: MutableList<FilterEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: FilterEntity
                    _item = FilterEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpName: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _tmpstatement.getText(_columnIndexOfName)
                    }
                    _item.name = _tmpName
                    val _tmpRoaming: kotlin.Boolean
                    val _tmp: kotlin.Int
                    // SQLite has no boolean type, so flags are stored as integers and any nonzero
                    // value counts as true. The Long is narrowed with toInt() first, so only its
                    // low 32 bits are tested. ROAMING 1 gives true and 0 gives false, while
                    // 4294967296 truncates to 0 and also gives false.
                    _tmp = _tmpstatement.getLong(_columnIndexOfRoaming).toInt()
                    _tmpRoaming = _tmp != 0
                    _item.roaming = _tmpRoaming
                    val _tmpActive: kotlin.Boolean
                    val _tmp_1: kotlin.Int
                    _tmp_1 = _tmpstatement.getLong(_columnIndexOfActive).toInt()
                    _tmpActive = _tmp_1 != 0
                    _item.active = _tmpActive
                    val _tmpSimple: kotlin.Boolean
                    val _tmp_2: kotlin.Int
                    _tmp_2 = _tmpstatement.getLong(_columnIndexOfSimple).toInt()
                    _tmpSimple = _tmp_2 != 0
                    _item.simple = _tmpSimple
                    val _tmpHistory: kotlin.Boolean
                    val _tmp_3: kotlin.Int
                    _tmp_3 = _tmpstatement.getLong(_columnIndexOfHistory).toInt()
                    _tmpHistory = _tmp_3 != 0
                    _item.history = _tmpHistory
                    val _tmpDualSim: kotlin.Int
                    // DUAL_SIM stays an Int rather than becoming a flag, so values other than 0
                    // and 1 reach the entity unchanged.
                    _tmpDualSim = _tmpstatement.getLong(_columnIndexOfDualSim).toInt()
                    _item.dualSim = _tmpDualSim
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        10 -> {
            val _sql: String = "SELECT * FROM CONTACTS"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                // Unlike kind 5, this query has no WHERE clause, so contacts of every TYPE come
                // back. There is no ORDER BY either, so row order is whatever SQLite produces.
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfType: Int = ViewFinder.columnIndex(_tmpstatement, "TYPE")
                val _columnIndexOfName: Int = ViewFinder.columnIndex(_tmpstatement, "NAME")
                val _columnIndexOfPhoneNumber: Int = ViewFinder.columnIndex(_tmpstatement, "PHONE_NUMBER")
                val _result: MutableList<ContactEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: ContactEntity
                    _item = ContactEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpType: kotlin.Int
                    // TYPE is narrowed from Long to Int, and values outside the Int range wrap.
                    // For example, 2147483648 becomes -2147483648.
                    _tmpType = _tmpstatement.getLong(_columnIndexOfType).toInt()
                    _item.type = _tmpType
                    val _tmpName: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _tmpstatement.getText(_columnIndexOfName)
                    }
                    _item.name = _tmpName
                    val _tmpPhoneNumber: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfPhoneNumber)) {
                        _tmpPhoneNumber = null
                    } else {
                        _tmpPhoneNumber = _tmpstatement.getText(_columnIndexOfPhoneNumber)
                    }
                    _item.phoneNumber = _tmpPhoneNumber
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        11 -> {
            val _sql: String = "SELECT * FROM CONTACTS_FOR_FILTER"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfFilterId: Int = ViewFinder.columnIndex(_tmpstatement, "FILTER_ID")
                val _columnIndexOfContactId: Int = ViewFinder.columnIndex(_tmpstatement, "CONTACT_ID")
                val _result: MutableList<ContactFilterEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: ContactFilterEntity
                    _item = ContactFilterEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpFilterId: kotlin.Long
                    // Each row carries a filter id and a contact id. Both are copied as Long
                    // without narrowing or null checks.
                    _tmpFilterId = _tmpstatement.getLong(_columnIndexOfFilterId)
                    _item.filterId = _tmpFilterId
                    val _tmpContactId: kotlin.Long
                    _tmpContactId = _tmpstatement.getLong(_columnIndexOfContactId)
                    _item.contactId = _tmpContactId
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        12 -> {
            val _sql: String = "SELECT * FROM FORWARD_METHODS"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                // In FORWARD_METHODS, TARGET may be NULL and is kept as null. TYPE is narrowed to
                // Int while FILTER_ID stays Long.
                val _columnIndexOfTarget: Int = ViewFinder.columnIndex(_tmpstatement, "TARGET")
                val _columnIndexOfType: Int = ViewFinder.columnIndex(_tmpstatement, "TYPE")
                val _columnIndexOfFilterId: Int = ViewFinder.columnIndex(_tmpstatement, "FILTER_ID")
                val _result: MutableList<ForwardMethodEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: ForwardMethodEntity
                    _item = ForwardMethodEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpTarget: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfTarget)) {
                        _tmpTarget = null
                    } else {
                        _tmpTarget = _tmpstatement.getText(_columnIndexOfTarget)
                    }
                    _item.target = _tmpTarget
                    val _tmpType: kotlin.Int
                    _tmpType = _tmpstatement.getLong(_columnIndexOfType).toInt()
                    _item.type = _tmpType
                    val _tmpFilterId: kotlin.Long
                    _tmpFilterId = _tmpstatement.getLong(_columnIndexOfFilterId)
                    _item.filterId = _tmpFilterId
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        13 -> {
            // This query has no ORDER BY, so callers get the messages in whatever order SQLite
            // returns them.
            val _sql: String = "SELECT * FROM FORWARD_MESSAGES"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfText: Int = ViewFinder.columnIndex(_tmpstatement, "TEXT")
                val _columnIndexOfNumber: Int = ViewFinder.columnIndex(_tmpstatement, "NUMBER")
                val _columnIndexOfContact: Int = ViewFinder.columnIndex(_tmpstatement, "CONTACT")
                val _columnIndexOfDateReceive: Int = ViewFinder.columnIndex(_tmpstatement, "DATE_RECEIVE")
                val _columnIndexOfTypeMessage: Int = ViewFinder.columnIndex(_tmpstatement, "TYPE_MESSAGE")
                val _columnIndexOfCountResend: Int = ViewFinder.columnIndex(_tmpstatement, "COUNT_RESEND")
                val _columnIndexOfSubscriptionId: Int = ViewFinder.columnIndex(_tmpstatement, "SUBSCRIPTION_ID")
                val _result: MutableList<ForwardMessageEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: ForwardMessageEntity
                    _item = ForwardMessageEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpText: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _tmpstatement.getText(_columnIndexOfText)
                    }
                    _item.text = _tmpText
                    val _tmpNumber: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfNumber)) {
                        _tmpNumber = null
                    } else {
                        _tmpNumber = _tmpstatement.getText(_columnIndexOfNumber)
                    }
                    _item.number = _tmpNumber
                    val _tmpContact: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfContact)) {
                        _tmpContact = null
                    } else {
                        _tmpContact = _tmpstatement.getText(_columnIndexOfContact)
                    }
                    _item.contact = _tmpContact
                    val _tmpDateReceive: kotlin.Long
                    // DATE_RECEIVE and SUBSCRIPTION_ID keep their full Long values, while
                    // TYPE_MESSAGE and COUNT_RESEND below are narrowed to Int.
                    _tmpDateReceive = _tmpstatement.getLong(_columnIndexOfDateReceive)
                    _item.dateReceive = _tmpDateReceive
                    val _tmpTypeMessage: kotlin.Int
                    _tmpTypeMessage = _tmpstatement.getLong(_columnIndexOfTypeMessage).toInt()
                    _item.typeMessage = _tmpTypeMessage
                    val _tmpCountResend: kotlin.Int
                    _tmpCountResend = _tmpstatement.getLong(_columnIndexOfCountResend).toInt()
                    _item.countResend = _tmpCountResend
                    val _tmpSubscriptionId: kotlin.Long
                    _tmpSubscriptionId = _tmpstatement.getLong(_columnIndexOfSubscriptionId)
                    _item.subscriptionId = _tmpSubscriptionId
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        14 -> {
            val _sql: String = "SELECT * FROM MESSAGE_FOR_FILTER"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                // This kind maps fourteen MESSAGE_FOR_FILTER columns. TARGET, ERROR, OPTIONS and
                // MESSAGE_TEXT may be null, and all the others are read as numbers.
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfMessageId: Int = ViewFinder.columnIndex(_tmpstatement, "MESSAGE_ID")
                val _columnIndexOfFilterId: Int = ViewFinder.columnIndex(_tmpstatement, "FILTER_ID")
                val _columnIndexOfForwardId: Int = ViewFinder.columnIndex(_tmpstatement, "FORWARD_ID")
                val _columnIndexOfTarget: Int = ViewFinder.columnIndex(_tmpstatement, "TARGET")
                val _columnIndexOfDateSending: Int = ViewFinder.columnIndex(_tmpstatement, "DATE_SENDING")
                val _columnIndexOfStatus: Int = ViewFinder.columnIndex(_tmpstatement, "STATUS")
                val _columnIndexOfError: Int = ViewFinder.columnIndex(_tmpstatement, "ERROR")
                val _columnIndexOfForwardType: Int = ViewFinder.columnIndex(_tmpstatement, "FORWARD_TYPE")
                val _columnIndexOfOptions: Int = ViewFinder.columnIndex(_tmpstatement, "OPTIONS")
                val _columnIndexOfDateReady: Int = ViewFinder.columnIndex(_tmpstatement, "DATE_READY")
                val _columnIndexOfCountResend: Int = ViewFinder.columnIndex(_tmpstatement, "COUNT_RESEND")
                val _columnIndexOfMessageText: Int = ViewFinder.columnIndex(_tmpstatement, "MESSAGE_TEXT")
                val _columnIndexOfActive: Int = ViewFinder.columnIndex(_tmpstatement, "ACTIVE")
                val _result: MutableList<MessageEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: MessageEntity
                    _item = MessageEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpMessageId: kotlin.Long
                    _tmpMessageId = _tmpstatement.getLong(_columnIndexOfMessageId)
                    _item.messageId = _tmpMessageId
                    val _tmpFilterId: kotlin.Long
                    _tmpFilterId = _tmpstatement.getLong(_columnIndexOfFilterId)
                    _item.filterId = _tmpFilterId
                    val _tmpForwardId: kotlin.Long
                    _tmpForwardId = _tmpstatement.getLong(_columnIndexOfForwardId)
                    _item.forwardId = _tmpForwardId
                    val _tmpTarget: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfTarget)) {
                        _tmpTarget = null
                    } else {
                        _tmpTarget = _tmpstatement.getText(_columnIndexOfTarget)
                    }
                    _item.target = _tmpTarget
                    val _tmpDateSending: kotlin.Long
                    _tmpDateSending = _tmpstatement.getLong(_columnIndexOfDateSending)
                    _item.dateSending = _tmpDateSending
                    val _tmpStatus: kotlin.Int
                    _tmpStatus = _tmpstatement.getLong(_columnIndexOfStatus).toInt()
                    _item.status = _tmpStatus
                    val _tmpError: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfError)) {
                        _tmpError = null
                    } else {
                        _tmpError = _tmpstatement.getText(_columnIndexOfError)
                    }
                    _item.error = _tmpError
                    val _tmpForwardType: kotlin.Int
                    _tmpForwardType = _tmpstatement.getLong(_columnIndexOfForwardType).toInt()
                    _item.forwardType = _tmpForwardType
                    val _tmpOptions: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfOptions)) {
                        _tmpOptions = null
                    } else {
                        _tmpOptions = _tmpstatement.getText(_columnIndexOfOptions)
                    }
                    _item.options = _tmpOptions
                    val _tmpDateReady: kotlin.Long
                    _tmpDateReady = _tmpstatement.getLong(_columnIndexOfDateReady)
                    _item.dateReady = _tmpDateReady
                    val _tmpCountResend: kotlin.Int
                    _tmpCountResend = _tmpstatement.getLong(_columnIndexOfCountResend).toInt()
                    _item.countResend = _tmpCountResend
                    val _tmpMessageText: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfMessageText)) {
                        _tmpMessageText = null
                    } else {
                        _tmpMessageText = _tmpstatement.getText(_columnIndexOfMessageText)
                    }
                    _item.messageText = _tmpMessageText
                    // ACTIVE stays an Int here, whereas kind 9 turns the FILTERS table's ACTIVE
                    // column into a Boolean. The two columns are therefore read differently.
                    val _tmpActive: kotlin.Int
                    _tmpActive = _tmpstatement.getLong(_columnIndexOfActive).toInt()
                    _item.active = _tmpActive
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        15 -> {
            // GROUP_CONTACTS rows are copied as three Long fields, and none of them is
            // null-checked.
            val _sql: String = "SELECT * FROM GROUP_CONTACTS"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfGroupId: Int = ViewFinder.columnIndex(_tmpstatement, "GROUP_ID")
                val _columnIndexOfContactId: Int = ViewFinder.columnIndex(_tmpstatement, "CONTACT_ID")
                val _result: MutableList<GroupContactEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: GroupContactEntity
                    _item = GroupContactEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpGroupId: kotlin.Long
                    _tmpGroupId = _tmpstatement.getLong(_columnIndexOfGroupId)
                    _item.groupId = _tmpGroupId
                    val _tmpContactId: kotlin.Long
                    _tmpContactId = _tmpstatement.getLong(_columnIndexOfContactId)
                    _item.contactId = _tmpContactId
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        16 -> {
            val _sql: String = "SELECT * FROM RULES_TABLE"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfText: Int = ViewFinder.columnIndex(_tmpstatement, "TEXT")
                val _columnIndexOfRegEx: Int = ViewFinder.columnIndex(_tmpstatement, "REG_EX")
                val _columnIndexOfIncluding: Int = ViewFinder.columnIndex(_tmpstatement, "INCLUDING")
                val _columnIndexOfGroupId: Int = ViewFinder.columnIndex(_tmpstatement, "GROUP_ID")
                val _columnIndexOfFilterId: Int = ViewFinder.columnIndex(_tmpstatement, "FILTER_ID")
                val _result: MutableList<FilterTextEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: FilterTextEntity
                    _item = FilterTextEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpText: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _tmpstatement.getText(_columnIndexOfText)
                    }
                    _item.text = _tmpText
                    val _tmpRegEx: kotlin.Boolean
                    val _tmp: kotlin.Int
                    // REG_EX and INCLUDING follow the same nonzero-is-true rule as kind 9, so only
                    // a value that narrows to 0 reads as false.
                    _tmp = _tmpstatement.getLong(_columnIndexOfRegEx).toInt()
                    _tmpRegEx = _tmp != 0
                    _item.regEx = _tmpRegEx
                    val _tmpIncluding: kotlin.Boolean
                    val _tmp_1: kotlin.Int
                    _tmp_1 = _tmpstatement.getLong(_columnIndexOfIncluding).toInt()
                    _tmpIncluding = _tmp_1 != 0
                    _item.including = _tmpIncluding
                    val _tmpGroupId: kotlin.Int
                    // GROUP_ID is narrowed to Int while FILTER_ID in the same row stays Long.
                    _tmpGroupId = _tmpstatement.getLong(_columnIndexOfGroupId).toInt()
                    _item.groupId = _tmpGroupId
                    val _tmpFilterId: kotlin.Long
                    _tmpFilterId = _tmpstatement.getLong(_columnIndexOfFilterId)
                    _item.filterId = _tmpFilterId
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        17 -> {
            val _sql: String = "SELECT * FROM FILTER_OPTIONS"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
                val _columnIndexOfName: Int = ViewFinder.columnIndex(_tmpstatement, "NAME")
                val _columnIndexOfValue: Int = ViewFinder.columnIndex(_tmpstatement, "VALUE")
                // This table's id column is named COLUMN_FILTER_ID, unlike FILTER_ID in
                // RULES_TABLE and FORWARD_METHODS. The name passed here must match the schema.
                val _columnIndexOfColumnFilterId: Int = ViewFinder.columnIndex(_tmpstatement, "COLUMN_FILTER_ID")
                val _result: MutableList<FilterOptionEntity> = mutableListOf()
                while (_tmpstatement.step()) {
                    val _item: FilterOptionEntity
                    _item = FilterOptionEntity()
                    val _tmpId: kotlin.Long
                    _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpName: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _tmpstatement.getText(_columnIndexOfName)
                    }
                    _item.name = _tmpName
                    val _tmpValue: kotlin.String?
                    if (_tmpstatement.isNull(_columnIndexOfValue)) {
                        _tmpValue = null
                    } else {
                        _tmpValue = _tmpstatement.getText(_columnIndexOfValue)
                    }
                    _item.value = _tmpValue
                    val _tmpColumnFilterId: kotlin.Long
                    _tmpColumnFilterId = _tmpstatement.getLong(_columnIndexOfColumnFilterId)
                    _item.columnFilterId = _tmpColumnFilterId
                    _result.add(_item)
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        18 -> {
            // Counts NEWS rows whose status is 12. SQLite identifiers are case-insensitive, so
            // status names the same column the NEWS mappings read as STATUS. count(*) yields
            // exactly one row even on an empty table, giving 0 in that case.
            val _sql: String = "SELECT count(*) FROM NEWS WHERE status = 12"
            val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
            try {
                val _result: kotlin.Int?
                if (_tmpstatement.step()) {
                    val _tmp: kotlin.Int?
                    if (_tmpstatement.isNull(0)) {
                        _tmp = null
                    } else {
                        // The count is narrowed to Int and returned boxed, so the branch result
                        // type is Int?.
                        _tmp = _tmpstatement.getLong(0).toInt()
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                _result
            } finally {
                _tmpstatement.close()
            }
        }
        // Both NEWS loaders share one row mapping and differ only in their ORDER BY clause.
        19 -> loadNewsByDate(p0)
        20 -> loadNewsById(p0)
        21 -> TODO()
        22 -> {
            // Here p0 is a statement the caller already prepared and bound. This kind steps it
            // once and returns whether a row came back. It does not close the statement, so the
            // caller keeps ownership.
            val _stmt = p0 as SqliteStatement
            _stmt.step()
        }
        23 -> {
            val _stmt = p0 as SqliteStatement
            // Reads column 0 of each remaining row as an Int into an IntArray. Rows holding 3 and
            // 8 give [3, 8], and no rows give an empty array. As in kind 22, the statement is
            // neither reset nor closed here.
            val _result: GrowableList<kotlin.Int> = GrowableList()
            while (_stmt.step()) {
                val _item: kotlin.Int
                _item = _stmt.getLong(0).toInt()
                _result.add(_item)
            }
            _result.toIntArray()
        }
        // Returns true only for a null argument; any non-null value gives false.
        24 -> p0 == null
        // This is a safe cast. A coroutine Job comes back unchanged, and anything else, including
        // null, gives null. Unlike the other kinds, this one does not throw on a wrong type.
        25 -> p0 as? JobElement
        26 -> {
            val it = p0 as File
            // canonicalFile resolves . and .. segments and, where the file system allows, symbolic
            // links, and it can throw IOException. The resulting absolute path string is wrapped
            // in a FilePath.
            val parentOrCurrent: File = it.canonicalFile
            val absPath: String = parentOrCurrent.getAbsolutePath()
            FilePath(absPath)
        }
        28 -> {
            // Formats one map entry as key : value, and the key must be a String or the cast
            // throws. Object arrays are expanded, so key ids with arrayOf(1, 2) gives ids : [1,
            // 2]. Primitive arrays such as IntArray are not Array<*>, so they fall back to their
            // own toString.
            val it = p0 as kotlin.collections.Map.Entry<*, *>
            val propertyKey: String = it.key as String
            val propertyValue: Any? = it.value
            propertyKey + " : " + (if (propertyValue is Array<*>) Arrays.toString(propertyValue) else propertyValue
            )
        }
        else -> {
            // Formats a preferences entry as two spaces, the key's name, an equals sign and the
            // value, and the key must be a Preferences.Key. Byte arrays are listed element by
            // element, so bytes 1 and -2 under a key named flags give "  flags = [1, -2]". Other
            // values use toString.
            val it = p0 as kotlin.collections.Map.Entry<*, *>
            (if (it.value is ByteArray) {
                val byteArrayToString: ByteArray = it.value as ByteArray
                val builder: Appendable = StringBuilder()
                builder.append("[")
                var index: Int = 0
                for (element: Byte in byteArrayToString) {
                    // The pre-incremented counter is 1 on the first element, so a separator goes
                    // only between elements. Three bytes print as [a, b, c] with no leading comma.
                    if (++index > 1) builder.append(", ")
                    builder.append("" + element)
                }
                builder.append("]")
                val result: String = builder.toString()
                result
            } else {
                // Kotlin's toString on a nullable value returns the text null instead of throwing.
                it.value.toString()
            }).let { text -> "  ${(it.key as PrefKey<*>).name} = $text" }
        }
    }

    /**
     * Maps every NEWS row with the latest DATE first, and rows with equal DATE have no defined
     * order among themselves. The TEXT_M column fills the entity's text field.
     */
    private fun loadNewsByDate(p0: Any?): List<NewsEntity> {
        val _sql: String = "SELECT * FROM NEWS ORDER BY DATE DESC"
        val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
        try {
            val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
            val _columnIndexOfHeader: Int = ViewFinder.columnIndex(_tmpstatement, "HEADER")
            val _columnIndexOfText: Int = ViewFinder.columnIndex(_tmpstatement, "TEXT_M")
            val _columnIndexOfType: Int = ViewFinder.columnIndex(_tmpstatement, "TYPE")
            val _columnIndexOfLanguage: Int = ViewFinder.columnIndex(_tmpstatement, "LANGUAGE")
            val _columnIndexOfDate: Int = ViewFinder.columnIndex(_tmpstatement, "DATE")
            val _columnIndexOfStatus: Int = ViewFinder.columnIndex(_tmpstatement, "STATUS")
            val _result: MutableList<NewsEntity> = mutableListOf()
            while (_tmpstatement.step()) {
                val _item: NewsEntity
                _item = NewsEntity()
                val _tmpId: kotlin.Long
                _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                _item.id = _tmpId
                val _tmpHeader: kotlin.String?
                if (_tmpstatement.isNull(_columnIndexOfHeader)) {
                    _tmpHeader = null
                } else {
                    _tmpHeader = _tmpstatement.getText(_columnIndexOfHeader)
                }
                _item.header = _tmpHeader
                val _tmpText: kotlin.String?
                if (_tmpstatement.isNull(_columnIndexOfText)) {
                    _tmpText = null
                } else {
                    _tmpText = _tmpstatement.getText(_columnIndexOfText)
                }
                _item.text = _tmpText
                val _tmpType: kotlin.Int
                _tmpType = _tmpstatement.getLong(_columnIndexOfType).toInt()
                _item.type = _tmpType
                val _tmpLanguage: kotlin.String?
                if (_tmpstatement.isNull(_columnIndexOfLanguage)) {
                    _tmpLanguage = null
                } else {
                    _tmpLanguage = _tmpstatement.getText(_columnIndexOfLanguage)
                }
                _item.language = _tmpLanguage
                val _tmpDate: kotlin.Long
                // DATE is copied as a raw Long with no conversion, and a NULL DATE reads as 0
                // under SQLite's integer conversion.
                _tmpDate = _tmpstatement.getLong(_columnIndexOfDate)
                _item.date = _tmpDate
                val _tmpStatus: kotlin.Int
                _tmpStatus = _tmpstatement.getLong(_columnIndexOfStatus).toInt()
                _item.status = _tmpStatus
                _result.add(_item)
            }
            return _result
        } finally {
            _tmpstatement.close()
        }
    }

    /**
     * Uses the same mapping as loadNewsByDate but orders by _id descending. Two calls on the same
     * data can therefore return the same rows in a different order.
     */
    private fun loadNewsById(p0: Any?): List<NewsEntity> {
        val _sql: String = "SELECT * FROM NEWS ORDER BY _id DESC"
        val _tmpstatement: SqliteStatement = (p0 as SqliteConnection).prepare(_sql)
        try {
            val _columnIndexOfId: Int = ViewFinder.columnIndex(_tmpstatement, "_id")
            val _columnIndexOfHeader: Int = ViewFinder.columnIndex(_tmpstatement, "HEADER")
            val _columnIndexOfText: Int = ViewFinder.columnIndex(_tmpstatement, "TEXT_M")
            val _columnIndexOfType: Int = ViewFinder.columnIndex(_tmpstatement, "TYPE")
            val _columnIndexOfLanguage: Int = ViewFinder.columnIndex(_tmpstatement, "LANGUAGE")
            val _columnIndexOfDate: Int = ViewFinder.columnIndex(_tmpstatement, "DATE")
            val _columnIndexOfStatus: Int = ViewFinder.columnIndex(_tmpstatement, "STATUS")
            val _result: MutableList<NewsEntity> = mutableListOf()
            while (_tmpstatement.step()) {
                val _item: NewsEntity
                _item = NewsEntity()
                val _tmpId: kotlin.Long
                _tmpId = _tmpstatement.getLong(_columnIndexOfId)
                _item.id = _tmpId
                val _tmpHeader: kotlin.String?
                if (_tmpstatement.isNull(_columnIndexOfHeader)) {
                    _tmpHeader = null
                } else {
                    _tmpHeader = _tmpstatement.getText(_columnIndexOfHeader)
                }
                _item.header = _tmpHeader
                val _tmpText: kotlin.String?
                if (_tmpstatement.isNull(_columnIndexOfText)) {
                    _tmpText = null
                } else {
                    _tmpText = _tmpstatement.getText(_columnIndexOfText)
                }
                _item.text = _tmpText
                val _tmpType: kotlin.Int
                _tmpType = _tmpstatement.getLong(_columnIndexOfType).toInt()
                _item.type = _tmpType
                val _tmpLanguage: kotlin.String?
                if (_tmpstatement.isNull(_columnIndexOfLanguage)) {
                    _tmpLanguage = null
                } else {
                    _tmpLanguage = _tmpstatement.getText(_columnIndexOfLanguage)
                }
                _item.language = _tmpLanguage
                val _tmpDate: kotlin.Long
                _tmpDate = _tmpstatement.getLong(_columnIndexOfDate)
                _item.date = _tmpDate
                val _tmpStatus: kotlin.Int
                _tmpStatus = _tmpstatement.getLong(_columnIndexOfStatus).toInt()
                _item.status = _tmpStatus
                _result.add(_item)
            }
            return _result
        } finally {
            _tmpstatement.close()
        }
    }
}
