/*
 * Packs many unrelated one-argument callbacks into one class and picks the body by kind. receiver
 * and payload are fixed when the object is built, and arg is whatever invoke is later called with.
 * The contact, message and status branches run their steps through DatabaseCalls.perform. Kinds 1,
 * 13 and 16 are built inside other branches and handed to perform, and their bodies cast arg to a
 * connection. The remaining branches insert one entity through an adapter held by the receiver,
 * start hidden sign-in activities, report credential errors on an executor, or act on handlers,
 * channels and jobs.
 */
package app.filter

import analytics.EventLog
import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import android.util.Log
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import androidx.credentials.playservices.controllers.identitycredentials.IdentityCredentialApiHiddenActivity
import androidx.lifecycle.F_2
import app.filter.data.ChatEntity
import app.filter.data.ContactEntity
import app.filter.data.ContactLinkEntity
import app.filter.data.FilterEntity
import app.filter.data.ForwardMessageEntity
import app.filter.data.GroupEntity
import app.filter.data.RecipientEntity
import app.filter.data.RuleEntity
import app.filter.data.StatusEntity
import app.filter.data.TemplateEntity
import app.filter.dto.ContactDto
import app.filter.dto.MessageWithStatus
import app.store.LinkDaoImpl
import app.store.LinkRecord
import app.store.PreferenceDaoImpl
import app.store.PreferenceRecord
import app.store.TagDaoImpl
import app.store.TagRecord
import channels.FailedResult
import channels.ProducerChannel
import channels.SendBlockingBlock
import collection.LongArrayMap
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import coroutines.AwaitableJob
import coroutines.BlockingBuilders
import credential.ErrorDispatcher
import credential.HiddenIntents
import credentialapi.ResultCallback
import dbutil.SqliteHelpers
import dispatch.ResumeRunnable
import handler.LooperContext
import identity.IdentityCredentialController
import java.io.File
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import app.filter.data.QueryFunction
import review.CancelCheck
import runner.ControllerRunnable
import signin.BeginSignInController
import signinintent.SignInIntentController
import sqlite.SqliteConnection
import sync.MutexLock

/**
 * Shared callback whose body is chosen by [kind]; [receiver] and [payload] are the captured values.
 */
class CredentialCallback(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?
) : Function1<Any?, Any?> {

    /**
     * Every branch casts receiver, payload and arg to the types it expects. A kind built with
     * mismatched values therefore fails with ClassCastException only when invoke runs. Branches
     * with nothing to give back return Unit, except kind 1, which returns null.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // The incoming numbers are gathered first. Each stored number absent from that list is
            // handed to TextCall(number, 1). Then each contact is looked up by number and takes
            // the stored row's id before ContactCall(dao, contact, 1) runs. Example: stored 111
            // and 222, list 222 and 333. Only 111 reaches the first loop, and the 222 contact
            // picks up the stored id.
            0 -> {
                // Replace the stored contacts with the given list and refresh their ids.
                val contacts = payload as ArrayList<ContactEntity>
                val dao = receiver as ContactDaoImpl
                val database = dao.database as AppRoomDatabase_Impl
                try {
                    val numbers = ArrayList<String?>()
                    for (contact in contacts) {
                        numbers.add(contact.number)
                    }
                    for (number in DatabaseCalls.perform(database, true, false, QueryFunction(5)) as List<String>) {
                        if (!numbers.contains(number)) {
                            DatabaseCalls.perform(database, false, true, TextCall(number, 1))
                        }
                    }
                    for (contact in contacts) {
                        val number = contact.number
                        val stored = DatabaseCalls.perform(database, true, false, TextCall(number, 0)) as ContactEntity?
                        if (stored != null) {
                            contact.id = stored.id
                        }
                        DatabaseCalls.perform(database, false, true, ContactCall(dao, contact, 1)) as Long
                    }
                } catch (e: Exception) {
                    // Both lines log under the same code, first the message and then the stack
                    // trace. The list is still returned, with contacts after the failing one left
                    // as they were.
                    EventLog.log(100020, e.localizedMessage)
                    EventLog.log(100020, e.stackTrace.contentToString())
                }
                contacts
            }
            // Writes one link row with linkInsertAdapter, using arg as the connection. Kind 2
            // schedules this for each linked contact.
            1 -> {
                ((receiver as ContactDaoImpl).linkInsertAdapter as InsertAdapter)
                    .insert(arg as SqliteConnection, payload as ContactLinkEntity)
                null
            }
            // Each contact is written first and the returned id is stored on it. If that write
            // gave no id, the !! below throws before IdCall or any link for that dto runs. Each
            // link sets parentId to the new id and contactId to the linked contact's existing id.
            2 -> {
                val dao = receiver as ContactDaoImpl
                val dtos = payload as List<ContactDto>
                for (dto in dtos) {
                    val contact = dto.contact
                    val call = ContactCall(dao, contact, 1)
                    val database = dao.database as AppRoomDatabase_Impl
                    contact.id = DatabaseCalls.perform(database, false, true, call) as Long?
                    val contactId: Long = dto.contact.id!!
                    DatabaseCalls.perform(database, false, true, IdCall(contactId, 0))
                    for (linked in dto.linkedContacts as ArrayList<ContactEntity>) {
                        val link = ContactLinkEntity()
                        link.contactId = linked.id
                        link.parentId = dto.contact.id
                        DatabaseCalls.perform(database, false, true, CredentialCallback(1, dao, link))
                    }
                }
                dtos
            }
            // Unlike kind 2, the result of ContactCall(dao, contact, 0) is not read back. The
            // contact must already carry an id, or the !! throws after that write has run.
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
            // Here payload is the connection and arg the map, the reverse of the insert kinds.
            // Kind 14 uses the same order.
            4 -> {
                val map = arg as LongArrayMap<*>
                (receiver as ContactDaoImpl).fetchRelations(payload as SqliteConnection, map)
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
            // TextCall(text, 3) yields an id or null. Only null leads to an insert through kind
            // 13, whose id is stored on forwardMessage.
            12 -> {
                // Store the forwarded message only if its text is not known yet.
                val dao = receiver as MessageDaoImpl
                val message = payload as MessageWithStatus
                val text = message.forwardMessage.text
                Log.d("ACME_db", "MessageWithStatus.forwardMessage - " + message.forwardMessage.toString())
                Log.d("ACME_db", "text - " + text)
                val call = TextCall(text, 3)
                val database = dao.database as AppRoomDatabase_Impl
                val id = DatabaseCalls.perform(database, true, false, call) as Long?
                Log.d("ACME_db", "id - " + id)
                if (id == null) {
                    val forwardMessage = message.forwardMessage
                    forwardMessage.id = DatabaseCalls.perform(
                        database, false, true, CredentialCallback(13, dao, forwardMessage)
                    ) as Long?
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
            // Each status is inserted through a new kind 16 callback, and the returned id is
            // written back at the same index. A null id fails the Long cast. An empty list is
            // returned unchanged.
            15 -> {
                val dao = receiver as StatusDaoImpl
                val statuses = payload as ArrayList<StatusEntity>
                var i = 0
                while (i < statuses.size) {
                    val status = statuses[i]
                    val call = CredentialCallback(16, dao, status)
                    val newId = DatabaseCalls.perform(dao.database as AppRoomDatabase_Impl, false, true, call) as Long
                    statuses[i].id = newId
                    i++
                }
                statuses
            }
            16 -> ((receiver as StatusDaoImpl).statusInsertAdapter as InsertAdapter)
                .insertAndReturnId(arg as SqliteConnection, payload as StatusEntity)
            // One statement serves all rows, and use closes it even if a step throws. reset after
            // each step lets the statement be bound again for the next row. The id is read right
            // after that row's step. nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the
            // rowid. Rows [a, null, b] give an array such as [5, -1, 6].
            17 -> {
                // Insert each row and collect its row id, -1 for null rows.
                val connection = arg as SqliteConnection
                val adapter = (receiver as NewsDaoImpl).newsInsertAdapter as InsertAdapter
                val rows = payload as ArrayList<*>
                val statement = connection.prepare(
                    "INSERT OR REPLACE INTO `NEWS` (`_id`,`HEADER`,`TEXT_M`,`TYPE`,`LANGUAGE`,`DATE`,`STATUS`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
                )
                statement.use {
                    val size = rows.size
                    val ids = LongArray(size)
                    for (i in 0 until size) {
                        val row = rows[i]
                        val rowId: Long
                        if (row != null) {
                            adapter.bind(statement, row)
                            statement.step()
                            statement.reset()
                            rowId = SqliteHelpers.lastInsertRowId(connection)
                        } else {
                            rowId = -1L
                        }
                        ids[i] = rowId
                    }
                    ids
                }
            }
            // The failure and the payload callback go into an ErrorDispatcher, which the receiver
            // executor runs instead of the calling thread.
            18 -> {
                val e = arg as GetCredentialException
                val dispatcher = ErrorDispatcher(payload as ResultCallback, e, 0)
                (receiver as Executor).execute(dispatcher)
                Unit
            }
            // Nothing happens if the signal is already cancelled. Otherwise HiddenActivity starts
            // with the result's pending intent under the name BEGIN_SIGN_IN. If starting it
            // throws, cancellation is checked again, so a cancel that arrived meanwhile suppresses
            // ControllerRunnable(controller, 5). The exception is dropped.
            19 -> {
                val result = arg as BeginSignInResult
                val signal = receiver as CancellationSignal?
                if (!CancelCheck.isCancelled(signal)) {
                    val controller = payload as BeginSignInController
                    val intent = Intent(controller.context, HiddenActivity::class.java)
                    HiddenIntents.prepare(controller.resultReceiver, intent, "BEGIN_SIGN_IN")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.pendingIntent)
                    try {
                        controller.context.startActivity(intent)
                    } catch (e: Exception) {
                        if (!CancelCheck.isCancelled(signal)) {
                            controller.executor().execute(ControllerRunnable(controller, 5))
                        }
                    }
                }
                Unit
            }
            // Same steps as kind 19, but the pending intent is arg itself, the name is
            // SIGN_IN_INTENT and failure schedules ControllerRunnable(controller, 6).
            20 -> {
                val pendingIntent = arg as PendingIntent
                val signal = receiver as CancellationSignal?
                if (!CancelCheck.isCancelled(signal)) {
                    val controller = payload as SignInIntentController
                    val intent = Intent(controller.context, HiddenActivity::class.java)
                    HiddenIntents.prepare(controller.resultReceiver, intent, "SIGN_IN_INTENT")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
                    try {
                        controller.context.startActivity(intent)
                    } catch (e: Exception) {
                        if (!CancelCheck.isCancelled(signal)) {
                            controller.executor().execute(ControllerRunnable(controller, 6))
                        }
                    }
                }
                Unit
            }
            // There is no try here, so an exception from startActivity reaches the caller of
            // invoke, unlike kinds 19 and 20.
            21 -> {
                val handle = arg as PendingGetCredentialHandle
                if (!CancelCheck.isCancelled(receiver as CancellationSignal?)) {
                    val controller = payload as IdentityCredentialController
                    val intent = Intent(controller.context, IdentityCredentialApiHiddenActivity::class.java)
                    intent.setFlags(65536)
                    intent.putExtra("RESULT_RECEIVER", HiddenIntents.toIpcReceiver(controller.resultReceiver))
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", handle.pendingIntent)
                    intent.putExtra("EXTRA_ERROR_NAME", "GET_UNKNOWN")
                    controller.context.startActivity(intent)
                }
                Unit
            }
            22 -> {
                (receiver as LooperContext).handler.removeCallbacks(payload as ResumeRunnable)
                Unit
            }
            // Only the payload function's result reaches the receiver, never arg itself.
            23 -> {
                val value = (payload as (Any?) -> Any?).invoke(arg)
                (receiver as F_2<Any?>).j(value)
                Unit
            }
            // A null arg never matches, because a File name is not null. When trySend fails, the
            // calling thread blocks in runBlocking running SendBlockingBlock(producer, null).
            24 -> {
                // Signal the producer when the observed file name matches.
                if ((arg as String?) == (receiver as File).name) {
                    val producer = payload as ProducerChannel
                    val result = producer.channel.trySend(Unit)
                    if (result is FailedResult) {
                        BlockingBuilders.runBlocking(EmptyCoroutineContext, SendBlockingBlock(producer, null))
                    }
                }
                Unit
            }
            25 -> {
                (receiver as MutexLock).unlock(null)
                Unit
            }
            // The job is cancelled before arg is offered to the payload. The trySend result is not
            // checked.
            26 -> {
                (receiver as AwaitableJob).cancel(null)
                (payload as ProducerChannel).trySend(arg)
                Unit
            }
            // Kinds 27 and 28 and every kind not matched above insert one record through the
            // receiver's insertAdapter, with arg as the connection.
            27 -> {
                (receiver as LinkDaoImpl).insertAdapter.insert(arg as SqliteConnection, payload as LinkRecord)
                Unit
            }
            28 -> {
                (receiver as PreferenceDaoImpl).insertAdapter.insert(arg as SqliteConnection, payload as PreferenceRecord)
                Unit
            }
            else -> {
                (receiver as TagDaoImpl).insertAdapter.insert(arg as SqliteConnection, payload as TagRecord)
                Unit
            }
        }
    }
}
