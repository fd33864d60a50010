package app.filter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.mitenix.smsforwarder.App;

import dto.FilterTypeDto;
import entity.ForwardMessageEntity;
import entity.MessageEntity;
import io.reactivex.exceptions.Exceptions;
import kotlin.comparisons.ComparisonsKt;
import model.Message2;

/**
 * Static helpers merged into one class: view lookup of bindings (androidx ViewBindings.findChildViewById,
 * id first), DataStore string keys, column index of a Room statement, value comparison, network state,
 * fatal-error rethrow, and the mapping between a message and its FORWARD_MESSAGES row.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The view with this id among the children of root (root itself excluded), or null. */
    public static <T extends View> T findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static <T extends View> T findView(int id, View root) {
        return findChildViewById(id, root);
    }

    public static <T extends View> T findChildView(int id, View root) {
        return findChildViewById(id, root);
    }

    public static <T extends View> T findChild(int id, View root) {
        return findChildViewById(id, root);
    }

    public static <T extends View> T findById(int id, View root) {
        return findChildViewById(id, root);
    }

    public static <T extends View> T find(int id, View root) {
        return findChildViewById(id, root);
    }

    public static Preferences.Key<String> stringKey(String name) {
        return PreferencesKeys.stringKey(name);
    }

    public static Preferences.Key<String> lookupKey(String name) {
        return PreferencesKeys.stringKey(name);
    }

    public static int columnIndex(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }

    public static <T extends Comparable<?>> int compareValues(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /** Connected, and on Wi-Fi or a mobile network of 3G speed or better. */
    public static boolean isConnectedFast() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    /** The FORWARD_MESSAGES row of a message (its statuses are written on their own). */
    public static FilterTypeDto toDto(Message2 message) {
        ForwardMessageEntity entity = new ForwardMessageEntity();
        entity.id = message.id;
        entity.text = message.message;
        entity.number = message.number;
        entity.contact = message.contact;
        entity.dateReceive = message.dateReceive;
        entity.typeMessage = message.type;
        entity.countResend = message.countResend;
        entity.subscriptionId = message.sub;
        FilterTypeDto dto = new FilterTypeDto();
        dto.message = entity;
        return dto;
    }

    /** The message of a FORWARD_MESSAGES row with its forward statuses. */
    public static Message2 mapFilterType(FilterTypeDto dto) {
        Message2 message = new Message2();
        ForwardMessageEntity entity = dto.message;
        if (entity != null) {
            message.id = (int) entity.id;
            message.message = entity.text;
            message.number = entity.number;
            message.contact = entity.contact;
            message.dateReceive = entity.dateReceive;
            message.type = entity.typeMessage;
            message.countResend = entity.countResend;
            message.sub = entity.subscriptionId;
        }
        for (MessageEntity status : dto.statuses) {
            message.statusForwards.add(ContextUtils.toDto(status));
        }
        return message;
    }
}
