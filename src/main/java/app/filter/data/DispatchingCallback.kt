/*
 * Routes one callback interface to three jobs chosen by kind. It can attach a lifecycle observer
 * to a fragment's view, turn a SQLite query's rows into FilterTypeDto items with related message
 * lists, or pass a failure to a status handler and to queued channel events. The constructor
 * fields carry every input except the invoke argument, and each branch casts target, source and
 * extra to the types it needs, so a caller must pair kind with matching objects. The query branch
 * returns the built list and the other branches return Unit.
 */
package app.filter.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle.State as o_2
import androidx.lifecycle.LifecycleObserver as t_2
import androidx.lifecycle.LifecycleOwner as u_2
import androidx.lifecycle.LifecycleRegistry as w_2
import handlers.StatusQuery
import androidx.navigation.NavBackStackEntry as NavGraphHolder
import app.coroutine.context.ContextFolder
import app.filter.ContactGroupHolder
import app.filter.FailureResult
import app.filter.ViewFinder
import channels.ClosedSignal
import channels.ErrorChannel
import callbacks.Invokable
import entity.ForwardMessageEntity
import entity.MessageEntity
import dto.FilterTypeDto
import androidx.collection.LongSparseArray as LongArrayMap
import androidx.sqlite.SQLiteConnection as SqliteConnection

/**
 * target, source and extra are untyped and their meaning depends entirely on kind, so a mismatched
 * pairing fails at the first cast in the chosen branch.
 */
class DispatchingCallback(
    val target: Any?,
    val kind: Int,
    val source: Any?,
    val extra: Any?,
) : Invokable {

  /**
   * Any kind other than 0 or 1 falls to the failure branch, so arg must then be a Throwable.
   */
  override fun invoke(arg: Any?): Any? {

    when (kind) {
        0 -> {
            val  service = arg as u_2?
                    val  self  = target as FragmentTracker
                    val  entries  = self.pendingEntries
                    val  listOwner  = source as Fragment
                    // present becomes true if any pending entry's key equals the fragment's tag,
                    // and an empty map leaves it false.
                    var  present  = false
                    if (!entries.isEmpty()) {
                      for (n in entries) {
                        if (n.key == listOwner.getTag()) {
                          present = true
                          break
                        }
                      }
                    }

                    // Nothing is added when the lifecycle owner is null or the fragment's tag
                    // already has a pending entry.
                    if (service != null && !present) {
                      val  handler  = listOwner.getViewLifecycleOwner().lifecycle
                      // Lifecycle.State is ordered DESTROYED, INITIALIZED, CREATED, STARTED,
                      // RESUMED, so only CREATED and later states receive the observer built from
                      // the back stack entry.
                      if ((handler as w_2).currentState.compareTo(o_2.CREATED) >= 0) {
                        val  entry  = extra as NavGraphHolder
                        handler.addObserver(self.observerFactory.invoke(entry) as t_2)
                      }
                    }

                    return Unit

        }
        1 -> {
            val  connection = arg as SqliteConnection
                    val  loader = target as FailureResult
                    val  sql  = source as String
                    val  keys  = extra as ArrayList<Long?>
                    val  statement  = connection.prepare(sql)
                    try {
                      // SQLite parameters are 1-based, so keys [3, null] bind 3 to the first
                      // placeholder and NULL to the second.
                      var  _bindIndex  = 1
                      for (_bindArg0 in keys) {
                        if (_bindArg0 == null) {
                          statement.bindNull(_bindIndex)
                        } else {
                          statement.bindLong(_bindIndex, _bindArg0.toLong())
                        }

                        _bindIndex++
                      }

                      val  id  = ViewFinder.columnIndex(statement, "_id")
                      val  text  = ViewFinder.columnIndex(statement, "TEXT")
                      val  number  = ViewFinder.columnIndex(statement, "NUMBER")
                      val  contact  = ViewFinder.columnIndex(statement, "CONTACT")
                      val  dateReceive  = ViewFinder.columnIndex(statement, "DATE_RECEIVE")
                      val  typeMessage  = ViewFinder.columnIndex(statement, "TYPE_MESSAGE")
                      val  countResend  = ViewFinder.columnIndex(statement, "COUNT_RESEND")
                      val  subscriptionId  = ViewFinder.columnIndex(statement, "SUBSCRIPTION_ID")
                      val  _collectionForwards  = LongArrayMap<ArrayList<MessageEntity>>()

                      // The first pass stores each distinct non-null _id as a map key with an
                      // empty list, so two rows with id 5 share one list.
                      while (statement.step()) {
                        val  tmpKey  = if (statement.isNull(id)) { null } else { statement.getLong(id) }
                        if (tmpKey != null) {
                          if (!_collectionForwards.containsKey(tmpKey)) {
                            _collectionForwards.put(tmpKey, ArrayList<MessageEntity>())
                          }
                        }
                      }
                      // reset rewinds the statement so the same rows can be read a second time
                      // after the related lists are loaded.
                      statement.reset()
                      // The second pass reads back the same list objects this map holds, so
                      // whatever fetchRelations puts into them appears in the results.
                      loader.fetchRelations(connection, _collectionForwards)

                      val  _result  = ArrayList<FilterTypeDto>()

                      while (statement.step()) {
                        var  _tmpEntity : ForwardMessageEntity?
                        if (statement.isNull(id) && statement.isNull(text) && statement.isNull(number) && statement.isNull(contact) && statement.isNull(dateReceive) && statement.isNull(typeMessage) && statement.isNull(countResend) && statement.isNull(subscriptionId)) {
                          _tmpEntity = null
                        } else {
                          _tmpEntity = ForwardMessageEntity();

                          _tmpEntity.id = statement.getLong(id)
                          if (statement.isNull(text)) {
                            _tmpEntity.text = null
                          } else {
                            _tmpEntity.text = statement.getText(text)
                          }

                          if (statement.isNull(number)) {
                            _tmpEntity.number = null
                          } else {
                            _tmpEntity.number = statement.getText(number)
                          }

                          if (statement.isNull(contact)) {
                            _tmpEntity.contact = null
                          } else {
                            _tmpEntity.contact = statement.getText(contact)
                          }
                          _tmpEntity.dateReceive = statement.getLong(dateReceive)
                          _tmpEntity.typeMessage = statement.getLong(typeMessage).toInt()
                          _tmpEntity.countResend = statement.getLong(countResend).toInt()
                          _tmpEntity.subscriptionId = statement.getLong(subscriptionId)
                        }
                        // A null _id cannot be a map key, so such a row gets a fresh empty list
                        // instead of a lookup.
                        val  _tmpKey  = if (statement.isNull(id)) { null } else { statement.getLong(id) }
                        var  _tmpListForwards : ArrayList<MessageEntity>?
                        if (_tmpKey != null) {
                          _tmpListForwards = _collectionForwards.get(_tmpKey)
                        } else {
                          _tmpListForwards = ArrayList<MessageEntity>()
                        }
                        val  _item  = FilterTypeDto()
                        _item.message = _tmpEntity
                        // Rows with the same _id receive the same list instance.
                        _item.statuses = _tmpListForwards
                        _result.add(_item)
                      }
                      return _result
                    } finally {
                      // The statement is closed whether mapping succeeds or throws.
                      statement.close()
                    }

        }
    else -> {

        val throwable = arg as Throwable;

        (target as StatusQuery).invoke(throwable)
        // The throwable itself is offered to the holder's error channel before draining, after the
        // status handler has already seen it.
        val context = source as ContactGroupHolder;

     (context.extra as ErrorChannel).offer(throwable , false);

        // Hand every remaining element to the handler together with the cause
        while (true) {

            val event: Any ? = (context.extra as ErrorChannel).poll();
            // Draining stops at a ClosedSignal or when poll returns null, so anything after a
            // ClosedSignal is not polled here.
            if (event is ClosedSignal) { break; }
            if (event == null) break;
           val _this = extra as ContextFolder
            _this.invoke(event, throwable);

        }

        return Unit}

    }

  }
}
