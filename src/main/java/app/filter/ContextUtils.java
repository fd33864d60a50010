package app.filter;

import android.content.Context;
import android.os.CancellationSignal;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.coroutine.context.ContextFolder;
import app.coroutine.context.EmptyContext;
import app.coroutine.context.Expression;
import app.coroutine.context.FilterStore;
import app.coroutine.context.ForwardStore;
import app.sms.mapper.ForwardOption;

import entity.MessageEntity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import model.StatusForward;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import schedule.ScheduleSettings;

import java.util.ServiceConfigurationError;

/**
 * Static helpers merged into one class: Room's blocking and suspending database calls, the filter
 * schedule's JSON, the status row mapping, SIM slot and subscription lookups, provider creation by
 * reflection and the cancellation check.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** Runs block on a connection of db (Room's performBlocking) and returns its result. */
    public static <R> R createCommand(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 block) {
        return (R) DBUtil.performBlocking(db, readOnly, inTransaction, block);
    }

    /** Room's performSuspending: runs block on a connection of db and resumes continuation. */
    public static Object runSuspending(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 block, Object continuation) {
        return DBUtil.performSuspending(db, readOnly, inTransaction, block, (Continuation) continuation);
    }

    /** Runs token unless signal is cancelled. */
    public static void runUnlessCancelled(CancellationSignal signal, Function0 token) {
        if (signal == null || !signal.isCanceled()) {
            token.invoke();
        }
    }

    /** A new instance of rawClass, which must be a type. */
    public static <T> T createInstance(Class<?> rawClass, Class<T> type) {
        try {
            return rawClass.asSubclass(type).getConstructor().newInstance();
        } catch (Exception e) {
            throw new ServiceConfigurationError("Provider " + rawClass.getName() + " could not be instantiated.", e);
        }
    }

    /** The schedule stored as json, or null when there is none. */
    public static ScheduleSettings parseSchedule(String json) {
        return ScheduleSettings.parse(json);
    }

    public static String scheduleToString(ScheduleSettings schedule) {
        return schedule == null ? "" : schedule.toString();
    }

    public static String serializeSchedule(ScheduleSettings schedule) {
        return scheduleToString(schedule);
    }

    public static String toJson(ScheduleSettings schedule) {
        return scheduleToString(schedule);
    }

    /** The status of one forward as stored in its row; options come from their JSON array. */
    public static StatusForward toDto(MessageEntity entity) {
        StatusForward status = new StatusForward();
        status.id = (int) entity.id;
        status.messageId = (int) entity.messageId;
        status.filterId = (int) entity.filterId;
        status.forwardId = (int) entity.forwardId;
        status.target = entity.target;
        status.dateSending = entity.dateSending;
        status.status = entity.status;
        status.error = entity.error;
        status.priority = entity.forwardType;
        status.dateCreated = entity.dateReady;
        status.attempts = entity.countResend;
        status.message = entity.messageText;
        status.enabled = entity.active == 1;
        try {
            JSONArray array = new JSONArray(entity.options == null ? "[]" : entity.options);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ForwardOption option = new ForwardOption(o.optString("name"), o.optString("value"));
                option.id = o.optInt("id");
                option.relatedId = o.optInt("relatedId");
                status.options.add(option);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /** The SIM slot index of subscription sub, or -1 when it is not known or not allowed. */
    public static int getSimSlot(Context context, long sub) {
        try {
            SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfo((int) sub);
            return info == null ? -1 : info.getSimSlotIndex();
        } catch (SecurityException e) {
            return -1;
        }
    }

    public static int getSimIndex(Context context, long sub) {
        return getSimSlot(context, sub);
    }

    /** The subscription id of the SIM in slot, or -1 when there is none or it is not allowed. */
    public static int getSubscriptionId(Context context, int slot) {
        try {
            SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
            return info == null ? -1 : info.getSubscriptionId();
        } catch (SecurityException e) {
            return -1;
        }
    }

    /** element + context (a context element's plus): context folded onto element. */
    public static Expression attachChain(ForwardStore element, Expression context) {
        if (context == EmptyContext.EMPTY) {
            return element;
        }
        return (Expression) context.visit(element, new ContextFolder(1));
    }

    /** element without key (a context element's minusKey): empty when element is stored under key. */
    public static Expression attachKey(ForwardStore element, FilterStore key) {
        return element.getKey() == key ? EmptyContext.EMPTY : element;
    }

    /** The element stored under key (a context element's get): element itself, or null. */
    public static ForwardStore attachChild(ForwardStore element, FilterStore key) {
        return element.getKey() == key ? element : null;
    }
}
