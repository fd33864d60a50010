/*
 * Runs one of ten SQL statements on its argument, chosen by kind. Kinds 0 to 6 delete rows keyed
 * by id, 7 reads message ids, 8 reads one message row into a MessageEntity, and every other kind
 * reads workspec rows into o_2 objects. Each branch casts p1 to S0.a_2, gets a statement from J,
 * passes id as argument 1, and closes that statement in a finally block, so every path releases it
 * even when reading throws. In the row-reading branches, column positions come from a_2.z, called
 * with each column name before any row is stepped, and are then reused for each row.
 */
package app.filter

import F1.a_2
import K0.O_2
import N3.l_2
import entity.MessageEntity
import f1.I_2
import f1.e_2
import n1.o_2

/**
 * Runs one of several queries against the connection passed to [invoke].
 * [kind] selects the query and [id] is bound as its first argument.
 */
class LongArgTask(@JvmField val id: Long, @JvmField val kind: Int) : l_2<Any?, Any?> {
    /**
     * The result depends on kind: null for 0, the value of I_2.x(p1) for 1 to 6, an
     * ArrayList<Long?> for 7, a MessageEntity or null for 8, and an ArrayList<o_2> otherwise, so
     * callers must know which kind they built before casting the result. A p1 that is not an
     * S0.a_2 throws ClassCastException before any statement exists.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val now = (p1 as S0.a_2).J("DELETE FROM GROUP_CONTACTS WHERE GROUP_ID = ?")
                try {
                    now.a(1, id)
                    now.H()
                } finally {
                    now.close()
                }
                // Kind 0 returns null instead of calling I_2.x, so nothing about the delete
                // reaches the caller.
                return null
            }

            1 -> {
                val now = (p1 as S0.a_2).J("DELETE FROM REG_EXS WHERE FILTER_ID = ?")
                try {
                    now.a(1, id)
                    now.H()
                    // The return expression is evaluated before finally runs, so I_2.x(p1) is
                    // called while the statement is still open and close follows it; kinds 2 to 6
                    // repeat this pattern with other tables and the same id.
                    return I_2.x(p1)
                } finally {
                    now.close()
                }
            }

            2 -> {
                val now = (p1 as S0.a_2).J("DELETE FROM FORWARD_METHODS WHERE FILTER_ID = ?")
                try {
                    now.a(1, id)
                    now.H()
                    return I_2.x(p1)
                } finally {
                    now.close()
                }
            }

            3 -> {
                // Here id is matched against COLUMN_FILTER_ID, not FILTER_ID as in kinds 1, 2, 4
                // and 6.
                val now = (p1 as S0.a_2).J("DELETE FROM FILTER_OPTIONS WHERE COLUMN_FILTER_ID = ?")
                try {
                    now.a(1, id)
                    now.H()
                    return I_2.x(p1)
                } finally {
                    now.close()
                }
            }

            4 -> {
                val now = (p1 as S0.a_2).J("DELETE FROM CONTACTS_FOR_FILTER WHERE FILTER_ID = ?")
                try {
                    now.a(1, id)
                    now.H()
                    return I_2.x(p1)
                } finally {
                    now.close()
                }
            }

            5 -> {
                // This table is keyed by FORWARD_GOAL_ID, so id stands for a forward goal here
                // rather than a filter.
                val now = (p1 as S0.a_2).J("DELETE FROM OPTIONS WHERE FORWARD_GOAL_ID = ?")
                try {
                    now.a(1, id)
                    now.H()
                    return I_2.x(p1)
                } finally {
                    now.close()
                }
            }

            6 -> {
                val now = (p1 as S0.a_2).J("DELETE FROM RULES_TABLE WHERE FILTER_ID = ?")
                try {
                    now.a(1, id)
                    now.H()
                    return I_2.x(p1)
                } finally {
                    now.close()
                }
            }

            7 -> {
                val now =
                    (p1 as S0.a_2)
                        .J("SELECT MESSAGE_ID FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ? ORDER BY DATE_SENDING DESC LIMIT ?")
                // The list is created outside try so it is still in scope for the return after
                // finally has closed the statement.
                val arrayList: ArrayList<Long?> = arrayListOf()
                try {
                    now.a(1, id)
                    // The second argument fills the LIMIT placeholder, so a filter with 25
                    // matching rows yields only the 10 with the latest DATE_SENDING.
                    now.a(2, 10)
                    while (now.H()) {
                        // A NULL MESSAGE_ID is kept as a null entry rather than skipped, so the
                        // list has one entry per row stepped.
                        val selection: Long? = if (now.isNull(0)) null else now.getLong(0)
                        arrayList.add(selection)
                    }
                } finally {
                    now.close()
                }
                return arrayList
            }

            8 -> {
                val stmt =
                    (p1 as S0.a_2).J("SELECT * FROM MESSAGE_FOR_FILTER WHERE _id = ? LIMIT 100")
                try {
                    stmt.a(1, id)
                    // Every position is fetched once before stepping, and the local names do not
                    // match their columns (throwable holds the _id position, rm the MESSAGE_ID
                    // position), so the string argument is the only guide to which column each
                    // holds.
                    val throwable = a_2.z(stmt, "_id")
                    val rm = a_2.z(stmt, "MESSAGE_ID")
                    val filter1 = a_2.z(stmt, "FILTER_ID")
                    val forward_id = a_2.z(stmt, "FORWARD_ID")
                    val target = a_2.z(stmt, "TARGET")
                    val date = a_2.z(stmt, "DATE_SENDING")
                    val status = a_2.z(stmt, "STATUS")
                    val error = a_2.z(stmt, "ERROR")
                    val forward_type = a_2.z(stmt, "FORWARD_TYPE")
                    val options = a_2.z(stmt, "OPTIONS")
                    val date2 = a_2.z(stmt, "DATE_READY")
                    val COUNT_RESEND = a_2.z(stmt, "COUNT_RESEND")
                    val text1 = a_2.z(stmt, "MESSAGE_TEXT")
                    val active = a_2.z(stmt, "ACTIVE")
                    val throwable1: MessageEntity? =
                        if (stmt.H()) {
                            val entity = MessageEntity()
                            entity.id = stmt.getLong(throwable)
                            entity.messageId = stmt.getLong(rm)
                            entity.filterId = stmt.getLong(filter1)
                            entity.forwardId = stmt.getLong(forward_id)
                            // Only TARGET, ERROR, OPTIONS and MESSAGE_TEXT can end up null on the
                            // entity; the numeric fields are always assigned from getLong.
                            entity.target = if (stmt.isNull(target)) null else stmt.A(target)
                            entity.dateSending = stmt.getLong(date)
                            // STATUS, FORWARD_TYPE, COUNT_RESEND and ACTIVE are narrowed with
                            // toInt, which keeps the low 32 bits of the Long, so values are
                            // unchanged only inside the Int range.
                            entity.status = stmt.getLong(status).toInt()
                            entity.error = if (stmt.isNull(error)) null else stmt.A(error)
                            entity.forwardType = stmt.getLong(forward_type).toInt()
                            entity.options = if (stmt.isNull(options)) null else stmt.A(options)
                            entity.dateReady = stmt.getLong(date2)
                            entity.countResend = stmt.getLong(COUNT_RESEND).toInt()
                            entity.messageText = if (stmt.isNull(text1)) null else stmt.A(text1)
                            entity.active = stmt.getLong(active).toInt()
                            entity
                        } else null
                    return throwable1
                } finally {
                    stmt.close()
                }
            }

            else -> {
                // Negative kinds and any kind above 8 land here. Here id is a lower bound on
                // last_enqueue_time, so it must carry a time value rather than a row id.
                val now = p1 as S0.a_2
                val stmt =
                    now.J("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
                try {
                    stmt.a(1, id)
                    // As in kind 8, the reused local names do not describe their columns: capacity
                    // holds the id position, throwable the state position, and so on, so read the
                    // string argument.
                    val capacity = a_2.z(stmt, "id")
                    val throwable = a_2.z(stmt, "state")
                    val rm = a_2.z(stmt, "worker_class_name")
                    val filter1 = a_2.z(stmt, "input_merger_class_name")
                    val forward_id = a_2.z(stmt, "input")
                    val target = a_2.z(stmt, "output")
                    val date = a_2.z(stmt, "initial_delay")
                    val status = a_2.z(stmt, "interval_duration")
                    val error = a_2.z(stmt, "flex_duration")
                    val forward_type = a_2.z(stmt, "run_attempt_count")
                    val options = a_2.z(stmt, "backoff_policy")
                    val date2 = a_2.z(stmt, "backoff_delay_duration")
                    val COUNT_RESEND = a_2.z(stmt, "last_enqueue_time")
                    val text1 = a_2.z(stmt, "minimum_retention_duration")
                    val active = a_2.z(stmt, "schedule_requested_at")
                    val run_in_foreground = a_2.z(stmt, "run_in_foreground")
                    val out_of_quota_policy = a_2.z(stmt, "out_of_quota_policy")
                    val period_count = a_2.z(stmt, "period_count")
                    val generation = a_2.z(stmt, "generation")
                    val next_schedule_time_override = a_2.z(stmt, "next_schedule_time_override")
                    val next_schedule_time_override_generation =
                        a_2.z(stmt, "next_schedule_time_override_generation")
                    val stop_reason = a_2.z(stmt, "stop_reason")
                    val trace_tag = a_2.z(stmt, "trace_tag")
                    val backoff_on_system_interruptions =
                        a_2.z(stmt, "backoff_on_system_interruptions")
                    val required_network_type = a_2.z(stmt, "required_network_type")
                    val required_network_request = a_2.z(stmt, "required_network_request")
                    val requires_charging = a_2.z(stmt, "requires_charging")
                    val requires_device_idle = a_2.z(stmt, "requires_device_idle")
                    val requires_battery_not_low = a_2.z(stmt, "requires_battery_not_low")
                    val requires_storage_not_low = a_2.z(stmt, "requires_storage_not_low")
                    val trigger_content_update_delay =
                        a_2.z(stmt, "trigger_content_update_delay")
                    val trigger_max_content_delay = a_2.z(stmt, "trigger_max_content_delay")
                    val content_uri_triggers = a_2.z(stmt, "content_uri_triggers")
                    val arrayList: ArrayList<o_2> = arrayListOf()
                    while (stmt.H()) {
                        // The positions are shared by all rows, but every value is read inside the
                        // loop, so each o_2 holds values from one row only.
                        val workSpecId = stmt.A(capacity)
                        // The integer codes in state, backoff_policy, out_of_quota_policy and
                        // required_network_type pass through I_2.C, I_2.z, I_2.B and I_2.A before
                        // use.
                        val ordinal = I_2.C(stmt.getLong(throwable).toInt())
                        val workerClassName = stmt.A(rm)
                        val inputMergerClassName = stmt.A(filter1)
                        // Reassigning b only rebinds the local name, so inputData keeps whatever
                        // O_2.u returned for the input blob.
                        var b: ByteArray = stmt.getBlob(forward_id)
                        val inputData = O_2.u(b)
                        b = stmt.getBlob(target)
                        val outputData = O_2.u(b)
                        val initialDelay = stmt.getLong(date)
                        val intervalDuration = stmt.getLong(status)
                        val flexDuration = stmt.getLong(error)
                        val runAttemptCount = stmt.getLong(forward_type).toInt()
                        val backoffPolicy = I_2.z(stmt.getLong(options).toInt())
                        val backoffDelayDuration = stmt.getLong(date2)
                        val lastEnqueueTime = stmt.getLong(COUNT_RESEND)
                        val minimumRetentionDuration = stmt.getLong(text1)
                        val scheduleRequestedAt = stmt.getLong(active)
                        // Integer flags become Boolean by comparing with zero: a stored 1 gives
                        // true and 0 gives false. The four requires_ columns below follow the same
                        // rule.
                        val runInForeground =
                            stmt.getLong(run_in_foreground).toInt() != 0
                        val outOfQuotaPolicy = I_2.B(
                            stmt.getLong(out_of_quota_policy).toInt(),
                        )
                        val periodCount = stmt.getLong(period_count).toInt()
                        val workGeneration = stmt.getLong(generation).toInt()
                        val nextScheduleTimeOverride = stmt.getLong(next_schedule_time_override)
                        val nextScheduleTimeOverrideGeneration = stmt.getLong(
                            next_schedule_time_override_generation,
                        ).toInt()
                        val stopReason = stmt.getLong(stop_reason).toInt()
                        // trace_tag and backoff_on_system_interruptions are the only columns
                        // checked for NULL. A NULL in backoff_on_system_interruptions yields null,
                        // not false, so that value has three states.
                        val traceTag =
                            if (stmt.isNull(trace_tag)) null else stmt.A(trace_tag)
                        val backoffOnSystemInterruptions: Boolean? =
                            if (stmt.isNull(backoff_on_system_interruptions)) null else
                                stmt.getLong(backoff_on_system_interruptions).toInt() != 0
                        val networkType = I_2.A(
                            stmt.getLong(required_network_type).toInt(),
                        )
                        val networkRequest = I_2.V(stmt.getBlob(required_network_request))
                        val requiresCharging =
                            stmt.getLong(requires_charging).toInt() != 0
                        val requiresDeviceIdle =
                            stmt.getLong(requires_device_idle).toInt() != 0
                        val requiresBatteryNotLow =
                            stmt.getLong(requires_battery_not_low).toInt() != 0
                        val requiresStorageNotLow =
                            stmt.getLong(requires_storage_not_low).toInt() != 0
                        val triggerContentUpdateDelay = stmt.getLong(trigger_content_update_delay)
                        val triggerMaxContentDelay = stmt.getLong(trigger_max_content_delay)
                        var triggersBlob = stmt.getBlob(content_uri_triggers)
                        val contentUriTriggers = I_2.g(triggersBlob)
                        // The constructor arguments are positional, so this order of network,
                        // charging, idle, battery, storage and trigger values must match e_2's
                        // parameter order.
                        val constraints =
                            e_2(
                                networkRequest,
                                networkType,
                                requiresCharging,
                                requiresDeviceIdle,
                                requiresBatteryNotLow,
                                requiresStorageNotLow,
                                triggerContentUpdateDelay,
                                triggerMaxContentDelay,
                                contentUriTriggers,
                            )
                        // o_2 also takes its arguments by position, with constraints placed after
                        // flexDuration. Reordering these locals would silently swap values of the
                        // same type, such as the several Long durations.
                        arrayList.add(
                            o_2(
                                workSpecId,
                                ordinal,
                                workerClassName,
                                inputMergerClassName,
                                inputData,
                                outputData,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                constraints,
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                minimumRetentionDuration,
                                scheduleRequestedAt,
                                runInForeground,
                                outOfQuotaPolicy,
                                periodCount,
                                workGeneration,
                                nextScheduleTimeOverride,
                                nextScheduleTimeOverrideGeneration,
                                stopReason,
                                traceTag,
                                backoffOnSystemInterruptions,
                            ),
                        )
                    }
                    // When no workspec row matches, an empty list is returned, not null.
                    return arrayList
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
