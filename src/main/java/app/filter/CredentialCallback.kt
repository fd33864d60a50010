/*
 * Picks a callback body by kind. The bodies cover contact, message and status writes through
 * DatabaseCalls.perform, single-entity inserts through adapters on the receiver, a bulk news
 * insert, and helpers for handlers, live data, channels, a mutex and a job. receiver and payload
 * are fixed at construction, and arg is what invoke receives, a connection for the insert kinds.
 * Kinds 1, 13 and 16 are built by other branches and passed to DatabaseCalls.perform, so a
 * multi-step branch runs each row insert as its own callback on the same database.
 */
package app.filter

import analytics.EventLog
import android.util.Log
import androidx.lifecycle.MediatorLiveData as F_2
import entity.FilterOptionEntity2 as ChatEntity
import entity.ContactEntity
import entity.GroupContactEntity as ContactLinkEntity
import entity.FilterOptionEntity as FilterEntity
import entity.ForwardMessageEntity
import entity.ContactFilterEntity as GroupEntity
import entity.ForwardMethodEntity as RecipientEntity
import entity.RegexEntity as RuleEntity
import entity.MessageEntity as StatusEntity
import entity.FilterTextEntity as TemplateEntity
import dto.ContactDto
import dto.FilterTypeDto as MessageWithStatus
import app.filter.ContactGroupHolder as ContactDaoImpl
import app.filter.FilterRelationLoader as RestoreDaoImpl
import app.filter.FailureResult as MessageDaoImpl
import app.filter.ComposedHelper as StatusDaoImpl
import app.filter.FilterListController as NewsDaoImpl
import app.filter.ForwardStore as InsertAdapter
import app.filter.TextQuery as TextCall
import app.filter.LongArgTask as IdCall
import kotlinx.coroutines.channels.ProducerScope as ProducerChannel
import androidx.collection.LongSparseArray as LongArrayMap
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl
import kotlinx.coroutines.Job as AwaitableJob
import kotlinx.coroutines.runBlocking
import dispatch.ResumeRunnable
import handler.LooperContext
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import app.filter.data.QueryFunction
import androidx.sqlite.SQLiteConnection as SqliteConnection
import kotlinx.coroutines.sync.Mutex as MutexLock

/**
 * Shared callback whose body is chosen by [kind]; [receiver] and [payload] are the captured values.
 */
class CredentialCallback(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?
) : Function1<Any?, Any?> {

    /**
     * Kinds 18 to 21 have no branch here. Like 26 and any other unlisted kind, they reach else,
     * which casts receiver to a job, cancels it and then offers arg to the payload channel without
     * checking the trySend result.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Each stored number missing from the new list goes to TextCall(number, 1). Each
            // incoming contact then takes the id of a stored row with the same phone number, and
            // the id returned by ContactCall(dao, contact, 1) replaces it. Example: stored 111 and
            // 222, list 222 and 333. Only 111 reaches TextCall, and the 222 contact starts from
            // the stored id.
            0 -> {
                // Replace the stored contacts with the given list and refresh their ids.
                val contacts = payload as ArrayList<ContactEntity>
                val dao = receiver as ContactDaoImpl
                val database = dao.database as AppRoomDatabase_Impl
                try {
                    val numbers = ArrayList<String?>()
                    for (contact in contacts) {
                        numbers.add(contact.phoneNumber)
                    }
                    for (number in DatabaseCalls.perform(database, true, false, QueryFunction(5)) as List<String>) {
                        if (!numbers.contains(number)) {
                            DatabaseCalls.perform(database, false, true, TextCall(number, 1))
                        }
                    }
                    for (contact in contacts) {
                        val number = contact.phoneNumber
                        val stored = DatabaseCalls.perform(database, true, false, TextCall(number, 0)) as ContactEntity?
                        if (stored != null) {
                            contact.id = stored.id
                        }
                        contact.id = DatabaseCalls.perform(database, false, true, ContactCall(dao, contact, 1)) as Long
                    }
                } catch (e: Exception) {
                    // Both calls log under the same code. The list is returned even after a
                    // failure, with contacts before the failing one already holding new ids.
                    EventLog.log2(100020, e.localizedMessage)
                    EventLog.log2(100020, e.stackTrace.contentToString())
                }
                contacts
            }
            // Inserts one link row through secondForwardStore and returns null. Kind 2 schedules
            // it for each linked contact.
            1 -> {
                ((receiver as ContactDaoImpl).secondForwardStore as InsertAdapter)
                    .insert(arg as SqliteConnection, payload as ContactLinkEntity)
                null
            }
            // A dto with no linked contacts gets only the contact write and IdCall(contactId, 0).
            2 -> {
                val dao = receiver as ContactDaoImpl
                val dtos = payload as List<ContactDto>
                for (dto in dtos) {
                    val contact = dto.contact
                    val call = ContactCall(dao, contact, 1)
                    val database = dao.database as AppRoomDatabase_Impl
                    // The id returned by the write is stored on the contact.
                    contact.id = DatabaseCalls.perform(database, false, true, call) as Long
                    val contactId: Long = dto.contact.id!!
                    DatabaseCalls.perform(database, false, true, IdCall(contactId, 0))
                    // Each linked contact becomes a link row whose groupId is this contact's new
                    // id. It is written through kind 1 on the same database.
                    for (linked in dto.linkedContacts as ArrayList<ContactEntity>) {
                        val link = ContactLinkEntity()
                        link.contactId = linked.id
                        link.groupId = dto.contact.id
                        DatabaseCalls.perform(database, false, true, CredentialCallback(1, dao, link))
                    }
                }
                dtos
            }
            // The result of ContactCall(dao, contact, 0) is not read back. The contact must
            // already carry an id, or the !! throws after that write has run.
            3 -> {
                val dao = receiver as ContactDaoImpl
                val dto = payload as ContactDto
                val contact = dto.contact
                val call = ContactCall(dao, contact, 0)
                val database = dao.database as AppRoomDatabase_Impl
                DatabaseCalls.perform(database, false, true, call)
                val contactId: Long = dto.contact.id!!
                DatabaseCalls.perform(database, false, true, IdCall(contactId, 0))
                dto
            }
            // The connection comes from payload and the map from arg, the reverse of the insert
            // kinds. Kind 14 follows the same order.
            4 -> {
                val map = arg as LongArrayMap<*>
                (receiver as ContactDaoImpl).loadContactsByGroups(payload as SqliteConnection, map)
                Unit
            }
            // Kinds 5 to 11 each insert one entity through a different adapter on the receiver and
            // return insertAndReturnId's result. arg is the connection.
            5 -> ((receiver as RestoreDaoImpl).templateInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as TemplateEntity)
            6 -> ((receiver as RestoreDaoImpl).chatInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as ChatEntity)
            7 -> ((receiver as RestoreDaoImpl).contactInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as ContactEntity)
            8 -> ((receiver as RestoreDaoImpl).filterInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as FilterEntity)
            9 -> ((receiver as RestoreDaoImpl).recipientInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as RecipientEntity)
            10 -> ((receiver as RestoreDaoImpl).ruleInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as RuleEntity)
            11 -> ((receiver as RestoreDaoImpl).groupInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as GroupEntity)
            12 -> {
                // Store the forwarded message only if its text is not known yet.
                val dao = receiver as MessageDaoImpl
                val message = payload as MessageWithStatus
                val text = message.message.text
                Log.d("ACME_db", "MessageWithStatus.forwardMessage - " + message.message.toString())
                Log.d("ACME_db", "text - " + text)
                val call = TextCall(text, 3)
                val database = dao.database as AppRoomDatabase_Impl
                // A non-null id means this text is already stored. The message is then returned
                // without touching message.id.
                val id = DatabaseCalls.perform(database, true, false, call) as Long?
                Log.d("ACME_db", "id - " + id)
                if (id == null) {
                    val forwardMessage = message.message
                    // The non-null Long cast makes an insert that returns null throw here.
                    forwardMessage.id = DatabaseCalls.perform(
                        database, false, true, CredentialCallback(13, dao, forwardMessage)
                    ) as Long
                }
                message
            }
            13 -> ((receiver as MessageDaoImpl).forwardInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as ForwardMessageEntity)
            14 -> {
                val map = arg as LongArrayMap<*>
                (receiver as MessageDaoImpl).fetchRelations(payload as SqliteConnection, map)
                Unit
            }
            // The statuses are written through dao.primary, while kind 16 inserts through
            // dao.secondary. Each returned id is stored back at its index, and a null id fails the
            // Long cast. An empty list comes back unchanged.
            15 -> {
                val dao = receiver as StatusDaoImpl
                val statuses = payload as ArrayList<StatusEntity>
                var i = 0
                while (i < statuses.size) {
                    val status = statuses[i]
                    val call = CredentialCallback(16, dao, status)
                    val newId = DatabaseCalls.perform(dao.primary as AppRoomDatabase_Impl, false, true, call) as Long
                    statuses[i].id = newId
                    i++
                }
                statuses
            }
            16 -> ((receiver as StatusDaoImpl).secondary as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as StatusEntity)
            17 -> {
                // Insert each row and collect its row id, -1 for null rows.
                val connection = arg as SqliteConnection
                val adapter = (receiver as NewsDaoImpl).forwardStore as InsertAdapter
                val rows = payload as ArrayList<*>
                // The adapter's INSERT OR REPLACE turns an id of 0 into NULL through nullif(?, 0),
                // so SQLite assigns a fresh rowid. For rows [a, null, b] the result is
                // [id of a, -1, id of b].
                adapter.insertAndReturnIdsArray(connection, rows)
            }
            22 -> {
                (receiver as LooperContext).handler.removeCallbacks(payload as ResumeRunnable)
                Unit
            }
            // Setting value goes through LiveData.setValue, which must run on the main thread.
            23 -> {
                val value = (payload as (Any?) -> Any?).invoke(arg)
                (receiver as F_2<Any?>).value = value
                Unit
            }
            // A null arg never matches a File name. When trySend fails, runBlocking blocks the
            // calling thread until send accepts the value or throws because the channel is closed.
            24 -> {
                // Signal the producer when the observed file name matches.
                if ((arg as String?) == (receiver as File).name) {
                    val producer = payload as ProducerChannel<Unit>
                    val result = producer.channel.trySend(Unit)
                    if (result.isFailure) {
                        runBlocking(EmptyCoroutineContext) { producer.channel.send(Unit) }
                    }
                }
                Unit
            }
            // Mutex.unlock throws IllegalStateException if the mutex is not locked.
            25 -> {
                (receiver as MutexLock).unlock(null)
                Unit
            }
            else -> {
                (receiver as AwaitableJob).cancel(null)
                (payload as ProducerChannel<Any?>).trySend(arg)
                Unit
            }
        }
    }
}
