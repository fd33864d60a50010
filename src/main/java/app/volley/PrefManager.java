/*
 * Reads and writes app settings. Most values come from the SharedPreferences held by the
 * SessionHandler in prefStore and are written back through its put methods. Purchase orders live
 * in a Preferences DataStore in ordersStore: they are read as mapped flows and written through
 * updateOrders. Several settings are stored as JSON text and parsed on each read, with defaults
 * for empty or unparsable text. Both accessors of the daily send limit pass it through
 * refreshDayLimit.
 */
package app.volley;

import analytics.EventLog;
import app.core.ComplexColor;
import app.filter.FilterListController;
import app.filter.ViewFinder;
import mapping.MappedStream;
import model.EmailSend;
import model.SmtpSettings;
import model.User;
import records.DayLimit;
import records.ReviewDataBuilder;
import app.session.PurchaseMapper;
import app.session.SessionHandler;
import app.auth.NewsListener;

import android.content.SharedPreferences;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;
import com.google.firebase.crashlytics.internal.common.s_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrefManager {
    public boolean initialized;
    /** The contact sync runs once a process, from the filter list. */
    public boolean syncPending = true;
    /**
     * Cast to SessionHandler at each use; every SharedPreferences read goes through its
     * preferences field.
     */
    public Object prefStore;
    /**
     * Cast to a Preferences DataStore that holds the PREF_ORDERS and PREF_NEW_ORDER keys.
     */
    public Object ordersStore;
    /**
     * isSyncContacts casts this field to App.
     */
    public Object context;

    /**
     * Leaves both stores null and puts the error in context. The store fields must be assigned
     * before any accessor runs, or the casts dereference null.
     */
    public PrefManager(VolleyError error) {
        this.initialized = false;
        this.prefStore = null;
        this.ordersStore = null;
        this.context = error;
    }

    /**
     * Loads the saved DayLimit, or a fresh one when the text is empty or not valid JSON, and
     * counts one more send.
     */
    public void addDaySendMessage() {
        SessionHandler store = (SessionHandler) prefStore;
        String rawJson = ((SharedPreferences) store.preferences).getString("PREF_LIMIT_DAY", "");
        DayLimit daySend;
        if (rawJson.isEmpty()) {
            daySend = new DayLimit();
        } else {
            try {
                JSONObject json = new JSONObject(rawJson);
                daySend = new DayLimit(json);
            } catch (JSONException e) {
                daySend = new DayLimit();
            }
        }

        daySend.count++;

        refreshDayLimit(daySend);
        Log.d("SmsForwarder", "addDaySendMessage() increment count");
        store.putStringPref("PREF_LIMIT_DAY", daySend.toJson().toString());
    }

    /**
     * Appends the order unless an order with the same orderId is already stored. Objects.equals
     * also matches two null ids. A duplicate returns before anything is written.
     */
    public void addPurchaseOrder(CustomPurchase order) {
        // Takes the current order list from the orders flow and changes it in place before writing
        // it back.
        ArrayList<CustomPurchase> orders = (ArrayList<CustomPurchase>) getOrdersFlow().getValue();
        for (CustomPurchase existing : orders) {
            if (Objects.equals(existing.orderId, order.orderId)) {
                return;
            }
        }
        orders.add(order);

        // Wraps the changed list in the update that updateOrders applies to the store.
        s_2 update = new s_2(orders, 6);
        updateOrders(update);
    }

    /**
     * Compares calendar days by their yyyyMMdd text in the default time zone. For example, 23:59
     * and 00:01 of the next day give different strings and trigger the reset.
     */
    public void refreshDayLimit(DayLimit daySend) {
        Date dateSave = daySend.date;
        Date dateNow = new Date();

        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        String dateSaveString = simpleDateFormat.format(dateSave);
        String dateNowString = simpleDateFormat.format(dateNow);
        if (!dateSaveString.equals(dateNowString)) {
            Log.d("SmsForwarder", "addDaySendMessage() next day. Refresh");
            // The reset saves the record at once, so a plain read through getDayLimit also stores
            // the new day with a count of 0.
            daySend.date = new Date();
            daySend.count = 0;

            String json = daySend.toJson().toString();

            ((SessionHandler) prefStore).putStringPref("PREF_LIMIT_DAY", json);
        }
    }

    /**
     * Uses the same parsing and fallback as addDaySendMessage but counts nothing, so the returned
     * count is 0 right after a day change.
     */
    public DayLimit getDayLimit() {
        String rawJson = ((SharedPreferences) ((SessionHandler) prefStore).preferences).getString("PREF_LIMIT_DAY", "");
        DayLimit daySend;
        if (rawJson.isEmpty()) {
            daySend = new DayLimit();
        } else {
            try {
                JSONObject json = new JSONObject(rawJson);
                daySend = new DayLimit(json);
            } catch (JSONException e) {
                daySend = new DayLimit();
            }
        }

        refreshDayLimit(daySend);
        return daySend;
    }

    public void enableAutostart() {
        ((SessionHandler) prefStore).putBooleanPref("PREF_AUTOSTART", true);
    }

    /**
     * When no order text is stored, the old single PREF_SETTINGS_SEND_SERVER int, defaulting to
     * -1, is used as the text.
     */
    public ArrayList<EmailSend> getSendServerOrder() {
        String defaultServer = String.valueOf(((SharedPreferences) ((SessionHandler) prefStore).preferences).getInt("PREF_SETTINGS_SEND_SERVER", -1));
        String newSendOrder = ((SharedPreferences) ((SessionHandler) prefStore).preferences).getString("PREF_SETTINGS_EMAIL_SEND_SERVER", defaultServer);
        Log.d("SmsForwarder", "PrefUtil.PREF_SETTINGS_EMAIL_SEND_SERVER - " + newSendOrder);

        // Splits on comma plus space, the format setEmailSendOrder2 writes. Every part must parse
        // as an integer, or Integer.valueOf throws NumberFormatException.
        String[] arrayString = newSendOrder.split(", ");
        Log.d("SmsForwarder", "arrayOrder - " + arrayString.length);
        ArrayList<Integer> arrayOrder = new ArrayList<>();
        for (String s : arrayString) {
            arrayOrder.add(Integer.valueOf(s));
        }

        ArrayList<EmailSend> orders = new ArrayList<>();
        // More than two numbers means the paired format. Otherwise the text is read as one old
        // server id: "290" gives 290 active and 291 inactive, while "-1" or "290, 1" gives both
        // inactive.
        if (arrayOrder.size() > 2) {
            // Stored as pairs of server type and active flag; server 292 is left out.
            for (int i = 0; i < arrayOrder.size(); i+=2) {
                if (arrayOrder.get(i) != 292) {
                    // Pairs are read two at a time, so the count must be even; with an odd count
                    // get(i + 1) runs past the end on the last pair.
                    orders.add(new EmailSend(arrayOrder.get(i), arrayOrder.get(i + 1) == 1));
                }
            }

        } else {
            orders.add(new EmailSend(290, newSendOrder.equals("290")));
            orders.add(new EmailSend(291, newSendOrder.equals("291")));
        }
        for (EmailSend emailSend : orders){
            Log.d("SmsForwarder", emailSend.toString());
        }
        return orders;
    }

    /**
     * Both order flows read the same DataStore and differ only in the key and the second
     * PurchaseMapper argument. clearCurrentPurchase treats this flow's value as one
     * CustomPurchase, while the PREF_ORDERS flow's value is treated as a list.
     */
    public MappedStream getNewOrdersFlow() {
        Preferences.Key key = ViewFinder.stringKey("PREF_NEW_ORDER");
        Flow data = ((DataStore<Preferences>) ordersStore).getData();
        PurchaseMapper mapper = new PurchaseMapper(key, 0);
        return new MappedStream(data, mapper);
    }

    public MappedStream getOrdersFlow() {
        Preferences.Key key = ViewFinder.stringKey("PREF_ORDERS");
        Flow data = ((DataStore<Preferences>) ordersStore).getData();
        PurchaseMapper mapper = new PurchaseMapper(key, 1);
        return new MappedStream(data, mapper);
    }

    /**
     * With no stored JSON, the count comes from PREF_SHOW_RATE_COUNT in the separate
     * GAWK_SMS_FORWARD_STORAGE private preferences, dated now and active. With stored JSON these
     * defaults are replaced.
     */
    public ReviewDataBuilder getReviewData() {
        String json = ((SharedPreferences) ((SessionHandler) prefStore).preferences).getString("PREF_REVIEW_DATA", "");
        ReviewDataBuilder reviewData = new ReviewDataBuilder();
        reviewData.countSuccess = App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", 0).getInt("PREF_SHOW_RATE_COUNT", 0);
        reviewData.dateLastShow = new Date();
        reviewData.active = true;

        if (!json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                reviewData = new ReviewDataBuilder();
                // A missing countSuccess gives 0, a missing dateLastShow gives the epoch, and a
                // missing isActive gives true.
                reviewData.countSuccess = jsonObject.optInt("countSuccess");
                long milliseconds = jsonObject.optLong("dateLastShow", 0);
                reviewData.dateLastShow = new Date(milliseconds);
                reviewData.active = jsonObject.optBoolean("isActive", true);

            } catch (JSONException e) {
                // Stored text that is not valid JSON reaches the caller as an unchecked
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }

        return reviewData;
    }

    public SmtpSettings getSmtpSettings() throws JSONException {
        // The default is an empty JSON object, so with nothing stored fromJson receives {}.
        // Malformed stored text throws JSONException to the caller.
        String json = ((SharedPreferences) ((SessionHandler) prefStore).preferences).getString("PREF_SETTINGS_SEND_SMTP", "{}");

        SmtpSettings smtpSettings = new SmtpSettings();
        JSONObject jsonObject = new JSONObject(json);
        smtpSettings.fromJson(jsonObject);

        return smtpSettings;
    }

    public boolean isSyncContacts() {
        boolean hasContactPermission = ComplexColor.hasRequiredPermissions((App) context, 1007);
        // The stored flag takes precedence; the permission check only supplies the default when
        // PREF_SYNC_CONTACTS was never written.
        return ((SharedPreferences) ((SessionHandler) prefStore).preferences).getBoolean("PREF_SYNC_CONTACTS", hasContactPermission);
    }
    /**
     * Returns null when the User constructor rejects the stored text with JSONException.
     */
    public User getUser() {
        try {
            String userJson = ((SharedPreferences) ((SessionHandler) prefStore).preferences).getString("PREF_USER", "");

            return new User(userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Puts the SIM 1 label in filters and the SIM 2 label in messages, defaulting to "SIM 1" and
     * "SIM 2" for missing keys. On invalid JSON the controller is returned just as it was
     * constructed.
     */
    public FilterListController getSimIdentifications() {
        String simJson = ((SharedPreferences) ((SessionHandler) prefStore).preferences).getString("PREF_SIM_IDENTIFICATIONS", "{}");
        FilterListController simIdentificationsBuilder = new FilterListController(0);
        try {
            JSONObject jsonObject = new JSONObject(simJson);
            simIdentificationsBuilder.filters = jsonObject.optString("JSON_SIM1", "SIM 1");
            simIdentificationsBuilder.messages = jsonObject.optString("JSON_SIM2", "SIM 2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return simIdentificationsBuilder;
    }

    /**
     * Clears the stored current order only when its orderId equals the given purchase's. A null
     * current id or a different id leaves the store untouched.
     */
    public void clearCurrentPurchase(CustomPurchase purchase) {
        String currentPurchaseId = ((CustomPurchase) getNewOrdersFlow().getValue()).orderId;
        if(currentPurchaseId != null && currentPurchaseId.equals(purchase.orderId)) {
            NewsListener update = new NewsListener(3);
            updateOrders(update);
        }
    }

    /**
     * The loop keeps scanning after a match, so the last entry with that orderId is removed. The
     * list is written back even when nothing matched.
     */
    public void removePurchase(CustomPurchase order) {
        ArrayList<CustomPurchase> orders = (ArrayList<CustomPurchase>) getOrdersFlow().getValue();

        int index = -1;
        for(int i = 0; i < orders.size(); i++) {
            if(Objects.equals(orders.get(i).orderId, order.orderId)) {
                index = i;
            }
        }

        if(index >= 0) {
            orders.remove(index);
        }

        s_2 update = new s_2(orders, 6);
        updateOrders(update);
    }

    public void setPremium(boolean premium) {
        // Logs the change to the event log, then stores the flag.
        EventLog.log2(10001, "setFirstChance - " + premium);
        ((SessionHandler) prefStore).putBooleanPref("PREF_PREMIUM", premium);
    }

    /** A PIN is set when PREF_PASSWORD is not empty. */
    public boolean hasPassword() {
        return !((SharedPreferences) ((SessionHandler) prefStore).preferences).getString("PREF_PASSWORD", "").isEmpty();
    }

    public boolean isPremium() {
        return ((SharedPreferences) ((SessionHandler) prefStore).preferences).getBoolean("PREF_PREMIUM", false);
    }

    public boolean isNotificationService() {
        return ((SharedPreferences) ((SessionHandler) prefStore).preferences).getBoolean("PREF_NOTIFICATION_SERVICE", true);
    }

    public boolean isPrivacyPolicyAccepted() {
        return ((SharedPreferences) ((SessionHandler) prefStore).preferences).getBoolean("PREF_PRIVACY_POLICY", false);
    }

    /**
     * Flattens the servers into type/flag pairs, e.g. (290, active) and (291, inactive) become
     * [290, 1, 291, 0], before the brackets of the list text are dropped.
     */
    public void setEmailSendOrder2(ArrayList<EmailSend> serverOrder) {
        ArrayList<Integer> out = new ArrayList<>();
        for (EmailSend email : serverOrder) {
            out.add(email.type);
            out.add(email.active ? 1 : 0);
        }

        // List.toString gives "[290, 1, 291, 0]". Cutting the first and last characters leaves
        // "290, 1, 291, 0", the comma-plus-space form that getSendServerOrder splits. An empty
        // list stores an empty string.
        String list = out.toString();
        String newSendOrder = list.substring(1, list.length() - 1);
        Log.d("SmsForwarder", "setEmailSendOrder() - " + newSendOrder);
        ((SessionHandler) prefStore).putStringPref("PREF_SETTINGS_EMAIL_SEND_SERVER", newSendOrder);

        // The read-back only logs the parsed order; its result is discarded.
        getSendServerOrder();
    }

    /**
     * A user who accepted the privacy policy before the user type was first decided (App.onCreate)
     * already used the app: an old user.
     */
    public boolean isOldUser() {
        return isPrivacyPolicyAccepted();
    }

    public void setEndPWindowShown(boolean shown) {
        Log.d("SmsForwarder", "setEndPWindow(" + shown + ")");
        ((SessionHandler) prefStore).putBooleanPref("PREF_P_END_WINDOW", shown);
    }

    /**
     * Writes the orders store: update maps the stored preferences to a Single of the new ones.
     * Blocks until the store has been written.
     */
    private void updateOrders(Function update) {
        DataStore<Preferences> store = (DataStore<Preferences>) ordersStore;
        try {
            // runBlocking runs the suspending updateData on the calling thread and returns only
            // once the store has been written.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> store.updateData(
                    (preferences, next) -> {
                        try {
                            // blockingGet waits for the Single. Any failure from the update
                            // function is rethrown unchecked, which makes updateData fail.
                            return ((Single<Preferences>) update.apply(preferences)).blockingGet();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }, continuation));
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interrupt; the write may
            // not have completed.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Leaves both stores and context null; they must be set before any accessor is used.
     */
    public PrefManager() {}
}
