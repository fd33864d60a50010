/*
 * Runs one of nine SQL statements on a SQLiteConnection, chosen by kind: kinds 0 to 6 delete rows
 * keyed by id, 7 reads up to ten message ids, and every other value reads one MESSAGE_FOR_FILTER
 * row into a MessageEntity. Each branch prepares its statement, binds id at position 1 with
 * bindLong, steps it, and closes it in finally, so the statement is released even when stepping or
 * reading throws. The entity branch takes its column positions from ViewFinder.columnIndex,
 * imported as z, before the first step.
 */
package app.filter

import app.filter.ViewFinder.columnIndex as z
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import entity.MessageEntity

/**
 * Runs one of several queries against the connection passed to [invoke].
 * [kind] selects the query and [id] is bound as its first argument.
 */
class LongArgTask(@JvmField val id: Long, @JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * The result type depends on kind: 0 gives null, 1 to 6 give the result of getTotalChangedRows(p1), 7 gives
     * a list of ids, and 8 or any other value gives one MessageEntity or null. Every branch casts p1 to SQLiteConnection, so any other argument throws
     * ClassCastException before a statement exists.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 keys on GROUP_ID, kinds 1, 2, 4 and 6 on FILTER_ID, 3 on COLUMN_FILTER_ID
                // and 5 on FORWARD_GOAL_ID, so what id means changes with kind.
                val now = (p1 as SQLiteConnection).prepare("DELETE FROM GROUP_CONTACTS WHERE GROUP_ID = ?")
                try {
                    now.bindLong(1, id)
                    now.step()
                } finally {
                    now.close()
                }
                // Unlike kinds 1 to 6, this delete does not call getTotalChangedRows, so callers get null here.
                return null
            }

            1 -> {
                val now = (p1 as SQLiteConnection).prepare("DELETE FROM REG_EXS WHERE FILTER_ID = ?")
                try {
                    now.bindLong(1, id)
                    now.step()
                    // The return value is evaluated before finally runs, so getTotalChangedRows(p1) is called
                    // while the statement is still open and close follows it.
                    return getTotalChangedRows(p1)
                } finally {
                    now.close()
                }
            }

            2 -> {
                val now = (p1 as SQLiteConnection).prepare("DELETE FROM FORWARD_METHODS WHERE FILTER_ID = ?")
                try {
                    now.bindLong(1, id)
                    now.step()
                    return getTotalChangedRows(p1)
                } finally {
                    now.close()
                }
            }

            3 -> {
                val now = (p1 as SQLiteConnection).prepare("DELETE FROM FILTER_OPTIONS WHERE COLUMN_FILTER_ID = ?")
                try {
                    now.bindLong(1, id)
                    now.step()
                    return getTotalChangedRows(p1)
                } finally {
                    now.close()
                }
            }

            4 -> {
                val now = (p1 as SQLiteConnection).prepare("DELETE FROM CONTACTS_FOR_FILTER WHERE FILTER_ID = ?")
                try {
                    now.bindLong(1, id)
                    now.step()
                    return getTotalChangedRows(p1)
                } finally {
                    now.close()
                }
            }

            5 -> {
                val now = (p1 as SQLiteConnection).prepare("DELETE FROM OPTIONS WHERE FORWARD_GOAL_ID = ?")
                try {
                    now.bindLong(1, id)
                    now.step()
                    return getTotalChangedRows(p1)
                } finally {
                    now.close()
                }
            }

            6 -> {
                val now = (p1 as SQLiteConnection).prepare("DELETE FROM RULES_TABLE WHERE FILTER_ID = ?")
                try {
                    now.bindLong(1, id)
                    now.step()
                    return getTotalChangedRows(p1)
                } finally {
                    now.close()
                }
            }

            7 -> {
                val now =
                    (p1 as SQLiteConnection)
                        .prepare("SELECT MESSAGE_ID FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ? ORDER BY DATE_SENDING DESC LIMIT ?")
                // The list is created outside try so it stays in scope for the return after
                // finally closes the statement.
                val arrayList: ArrayList<Long?> = arrayListOf()
                try {
                    now.bindLong(1, id)
                    // Binding 10 to the LIMIT placeholder means a filter with 25 rows returns only
                    // the 10 with the latest DATE_SENDING.
                    now.bindLong(2, 10)
                    while (now.step()) {
                        // NULL MESSAGE_ID values are kept as null entries, so the list has one
                        // entry per row stepped.
                        val selection: Long? = if (now.isNull(0)) null else now.getLong(0)
                        arrayList.add(selection)
                    }
                } finally {
                    now.close()
                }
                return arrayList
            }

            else -> {
                // Negative kinds and any kind from 8 up reach this branch. LIMIT 100 permits many
                // rows, but only the first is stepped below.
                val stmt =
                    (p1 as SQLiteConnection).prepare("SELECT * FROM MESSAGE_FOR_FILTER WHERE _id = ? LIMIT 100")
                try {
                    stmt.bindLong(1, id)
                    // Positions are taken once before stepping. The local names do not match their
                    // columns (throwable is the _id position, rm the MESSAGE_ID position), so the
                    // string argument tells which column each holds.
                    val throwable = z(stmt, "_id")
                    val rm = z(stmt, "MESSAGE_ID")
                    val filter1 = z(stmt, "FILTER_ID")
                    val forward_id = z(stmt, "FORWARD_ID")
                    val target = z(stmt, "TARGET")
                    val date = z(stmt, "DATE_SENDING")
                    val status = z(stmt, "STATUS")
                    val error = z(stmt, "ERROR")
                    val forward_type = z(stmt, "FORWARD_TYPE")
                    val options = z(stmt, "OPTIONS")
                    val date2 = z(stmt, "DATE_READY")
                    val COUNT_RESEND = z(stmt, "COUNT_RESEND")
                    val text1 = z(stmt, "MESSAGE_TEXT")
                    val active = z(stmt, "ACTIVE")
                    val throwable1: MessageEntity? =
                        if (stmt.step()) {
                            val entity = MessageEntity()
                            entity.id = stmt.getLong(throwable)
                            entity.messageId = stmt.getLong(rm)
                            entity.filterId = stmt.getLong(filter1)
                            entity.forwardId = stmt.getLong(forward_id)
                            // Only the four text columns are checked for NULL; numeric fields are
                            // always assigned from getLong.
                            entity.target = if (stmt.isNull(target)) null else stmt.getText(target)
                            entity.dateSending = stmt.getLong(date)
                            // toInt keeps the low 32 bits of the Long, so STATUS, FORWARD_TYPE,
                            // COUNT_RESEND and ACTIVE are unchanged only inside the Int range.
                            entity.status = stmt.getLong(status).toInt()
                            entity.error = if (stmt.isNull(error)) null else stmt.getText(error)
                            entity.forwardType = stmt.getLong(forward_type).toInt()
                            entity.options = if (stmt.isNull(options)) null else stmt.getText(options)
                            entity.dateReady = stmt.getLong(date2)
                            entity.countResend = stmt.getLong(COUNT_RESEND).toInt()
                            entity.messageText = if (stmt.isNull(text1)) null else stmt.getText(text1)
                            entity.active = stmt.getLong(active).toInt()
                            entity
                        } else null
                    // The return value is computed before finally runs, so the statement closes
                    // only after the entity is fully built.
                    return throwable1
                } finally {
                    stmt.close()
                }
            }

        }
    }
}
