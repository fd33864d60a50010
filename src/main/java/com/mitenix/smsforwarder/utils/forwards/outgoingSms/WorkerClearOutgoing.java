package com.mitenix.smsforwarder.utils.forwards.outgoingSms;

import analytics.CodeList;
import analytics.EventLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trims the stored outgoing SMS and MMS lists to recent entries.
 */
public class WorkerClearOutgoing extends Worker {

    public final Context context;

    public WorkerClearOutgoing(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        Log.d("GAWK", "WorkerClearOutgoing created");
    }

    @Override
    public final Result doWork() {
        int i = 0;
        SharedPreferences preferences = this.context.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE);
        try {
            JSONArray pref_array = new JSONArray(preferences.getString("PREF_OUTGOING_SMS", "[]"));
            JSONArray dataFiltered = new JSONArray();
            // keep entries that are still fresh and always the last few entries
            for (int i2 = 0; i2 < pref_array.length(); i2++) {
                JSONObject object = pref_array.getJSONObject(i2);
                if (new Date().getTime() < object.getLong("JSON_DATE") / 1000 + 86400000 || i2 > pref_array.length() - 5) {
                    dataFiltered.put(object);
                }
            }
            String dataJson = dataFiltered.toString();
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("PREF_OUTGOING_SMS", dataJson);
            // commit writes before the MMS list is read from the same preferences.
            edit.commit();

            JSONArray pref_array2 = new JSONArray(preferences.getString("PREF_MMS_ARRAY", "[]"));
            JSONArray dataFiltered2 = new JSONArray();
            while (true) {
                if (i >= pref_array2.length()) {
                    break;
                }
                JSONObject object2 = pref_array2.getJSONObject(i);
                long l = 86400000 + object2.getLong("JSON_DATE") / 1000;
                long now = new Date().getTime();
                CodeList codes = EventLog.loggedCodes;
                // Same rule as for SMS: fresh entries plus the last four by index.
                if (new Date().getTime() < l || i > pref_array2.length() - 5) {
                    dataFiltered2.put(object2);
                }
                i++;
            }
            String jsonArray2 = dataFiltered2.toString();
            SharedPreferences.Editor edit2 = preferences.edit();
            edit2.putString("PREF_MMS_ARRAY", jsonArray2);
            edit2.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Result.success();
    }
}
