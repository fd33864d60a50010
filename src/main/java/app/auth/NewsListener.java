/*
 * Turns a server news reply into history entries and passes them to a RoomDataOperation. It also
 * supplies a preferences transform for the Rx Function interface. onResponse maps each element of
 * the "news" array to a HistoryEntry, wraps the list in an ItemList and runs the use case with a
 * MessageSender. Replies that fail DeviceUtils.isSuccess, or that throw while parsing, are only
 * reported through d0_2.Companion and ApiUtils. The type field matters only in onErrorResponse: 0
 * reports an updateFilterData failure, and any other value reports a news failure with the default
 * locale.
 */
package app.auth;

import config.RequestConfig;

import api.ApiUtils;

import android.util.Log;

import androidx.lifecycle.d0_2;

import analytics.EventLog;

import app.errors.VolleyErrorHandler;
import app.filter.ViewFinder;
import app.forwarder.MessageSender;
import app.sms.filter.RoomDataOperation;
import app.sms.news.ItemList;

import com.android.volley.Response;

import com.android.volley.VolleyError;
import com.mitenix.smsforwarder.App;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import core.UseCase;

import model.HistoryEntry;


import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.DeviceUtils;

public final class NewsListener implements Response.Listener<JSONObject>, Response.ErrorListener, Function<Preferences, Single<Preferences>> {

    public final int type;

    public NewsListener(int type){
        this.type = type;
    }

    public NewsListener(Object source, int type) {
        this.type = type;
    }

    @Override
    public Single<Preferences> apply(Preferences prefs) {
        // Writes an empty string under the looked-up key. The edited copy is handed back rather
        // than applied here.
        MutablePreferences editor = prefs.toMutablePreferences();
        editor.set(ViewFinder.lookupKey("PREF_NEW_ORDER"), "");
        return Single.just(editor);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.d("Forwarder", jsonObject.toString());

        try {

            if (DeviceUtils.isSuccess(jsonObject)) {

                // getJSONArray throws when "news" is absent, so such a reply is reported from the
                // catch block and nothing is stored.
                EventLog.log2(100020, "Response get news" + jsonObject.getJSONArray("news"));

                JSONArray jsonArray = jsonObject.getJSONArray("news");

                ArrayList<HistoryEntry> list = new ArrayList<>();


                // An empty array still runs the use case, with an empty item list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    HistoryEntry entry = new HistoryEntry();
                    // Every entry gets kind 12 and id 0. Its fields are filled from the JSON
                    // object: "text" goes to address, "header" to text and "language" to error.
                    entry.kind = 12;
                    entry.id = 0L;
                    // Missing fields take defaults: date 0 gives the epoch, a missing type becomes
                    // status 2, and a missing language becomes "en".
                    entry.sentDate = new Date(jsonArray.getJSONObject(i).optLong("date", 0));
                    entry.status = jsonArray.getJSONObject(i).optInt("type", 2);
                    entry.address = jsonArray.getJSONObject(i).optString("text", "");
                    entry.text = jsonArray.getJSONObject(i).optString("header", "");
                    entry.error = jsonArray.getJSONObject(i).optString("language", "en");

                    list.add(entry);


                }

                // The list reaches storage only through this use case, and execute receives the
                // sender and the item list together.
                UseCase useCase = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 17);
                MessageSender sender = new MessageSender(16);
                ItemList itemList = new ItemList();
                itemList.items = list;
                useCase.execute(sender, itemList);

            } else {
                d0_2.Companion.logToCrashlytics("NewsRequest get news server error()");
                // The code is read with optInt, so a reply without "code" records -1.
                d0_2.Companion.recordException(new Exception("Error code - " + jsonObject.optInt("code", -1)));
            }

        } catch (Exception e) {
            d0_2.Companion.logToCrashlytics("NewsRequest get news JSONexception error()");
            ApiUtils.recordException(App.instance, e);
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        switch (this.type){
            case 0:
                DeviceUtils.getErrorMessage(null);
                VolleyErrorHandler.handleError(error, "AuthorizationRequests updateFilterData()");
                break;
            default:
                d0_2.Companion.logToCrashlytics("NewsRequest get news error()");
                // The default locale is attached as a key before the exception is recorded.
                d0_2.Companion.setCrashlyticsKey("language", Locale.getDefault().toString());
                d0_2.Companion.recordException(error);
        }

    }

}
