package app.forward;

import analytics.EventLog;

import app.auth.NewsListener;
import compat.ContextCompatHelper;
import app.email.JsonRequest;
import api.ApiUtils;
import app.filter.ComposedHelper;
import app.filter.MultiCallback;
import app.notify.ForwarderManager;
import com.android.volley.Request;
import app.session.SessionHandler;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import model.HistoryEntry;
import model.Message2;

import subscriptions.ui.ReactiveHolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.views.sync.FragmentSync;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscriber whose role is picked by kind2; state and target hold different types for each kind,
 * so a wrong pairing fails with ClassCastException in the casts.
 */
public final class ResultObserver extends ReactiveHolder {
    public final int kind2;
    public Object state;
    public final Object target;

    public ResultObserver(int i5, Object obj, Object obj2) {
        super(1);
        this.kind2 = i5;
        this.target = obj;
        this.state = obj2;
    }

    /**
     * Only messages with a nonzero id are forwarded; flag c on the target is then cleared either
     * way, unless forwardMessage throws.
     */
    private void onNextSaveMessage(Message2 message2) {
        EventLog.log2(100020, "SMSHandler SaveMessageObserver onNext()");
        EventLog.log2(100021, "SMSHandler SaveMessageObserver onNext(): " + message2.toString());
        if (message2.id != 0) {
            // The stored row has no recipient column: the received message hands it on.
            message2.numberTo = ((SmsContext) this.state).sms.numberTo;
            App.instance.sendMessage(message2, ((SmsContext) this.state).slot);
            try {
                // Any exception from starting the service is reported and swallowed, so flag c
                // below is still cleared.
                Intent intent = new Intent(App.instance, ForwardService.class);
                ContextCompatHelper.startServiceCompat(App.instance, intent);
            } catch (Exception e) {
                ApiUtils.reportError(App.instance, e);
            }
        }
        ((BusyFlag) this.target).busy = false;
    }

    private void onNextNews(HistoryEntry historyEntry) {
        EventLog.log2(100020, "GetLstNewsObserver return - " + historyEntry);
        // A null entry keeps the previous value, so onComplete sends the date of the last non-null
        // entry seen.
        if (historyEntry != null) {
            this.state = historyEntry.sentDate;
        }
    }

    private void onNextUpload(JSONObject jSONObject, ForwarderManager forwarderManager) {
        Log.d("APP_LOG", "UploadObserver end = " + jSONObject);
        try {
            // A failure to add the settings JSON is only printed; the file is still written
            // without that key.
            jSONObject.put("CONST_FOR_BACKUP", ((SessionHandler) App.instance.prefManager.prefStore).buildSettingsJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        forwarderManager.getClass();
        Log.d("APP_LOG", "createFileInAppFolder() called()");
        // Here primary is read as the path of the backup file.
        File file = new File((String) forwarderManager.primary);
        try {
            Log.d("APP_LOG", "createFileInAppFolder() try");
            if (!file.exists()) {
                file.createNewFile();
            }
            Log.d("APP_LOG", "createFileInAppFolder() !file.exists() && file.createNewFile()");
            // FileOutputStream truncates an existing file, so the backup replaces earlier
            // contents.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(jSONObject.toString().getBytes());
            } finally {
                fileOutputStream.close();
            }
            if (((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target).getString("PREF_BACKUP_FILE_ID", "").isEmpty()) {
                throw null;
            }
            ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target).getString("PREF_BACKUP_FILE_ID", "");
            throw null;
        } catch (Exception e) {
            // Every failure in the write block ends here: a message is shown and the partial file
            // is deleted.
            e.printStackTrace();
            String message = App.instance.getString(2131952302);
            ComposedHelper composedHelper = (ComposedHelper) ((MultiCallback) this.state).payload;
            try {
                // If the first string resource is null or empty, a second resource is shown
                // instead.
                if (message != null && !message.isEmpty()) {
                    ((FragmentSync) composedHelper.primary).showSnackbar(message);
                } else {
                    FragmentSync fragmentSync = (FragmentSync) composedHelper.primary;
                    fragmentSync.showSnackbar(fragmentSync.getString(2131951811));
                }
            } catch (IllegalStateException stateException) {
                stateException.printStackTrace();
            }
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void onCompleteNews(Date date, d0_2 liveData) {
        EventLog.log2(100020, "GetLstNewsObserver onComplete()");
        JSONObject jSONObject = new JSONObject();
        RequestQueue requestQueue = App.instance.getRequestQueue();
        try {
            jSONObject.put("language", Locale.getDefault().toString());
            // The date is sent as epoch milliseconds, or 0 when no entry was recorded.
            if (date != null) {
                jSONObject.put("date", date.getTime());
            } else {
                jSONObject.put("date", 0);
            }
            EventLog.log2(100020, "Date " + jSONObject.opt("date"));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the request is still sent with whatever fields were already set.
            ApiUtils.reportJsonError(App.instance, e);
        }
        // The news host is a setting (PREF_URL_NEWS) that defaults to the maker's news URL.
        String newsUrl = App.instance.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", 0)
                .getString("PREF_URL_NEWS", "https://news-service.example/backend/public/api/getNews");
        Request request = new JsonRequest(1, newsUrl, jSONObject,
                new NewsListener(liveData, 1), new NewsListener(2), 18);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0f));
        requestQueue.add(request);
    }

    private void onErrorNews(Throwable th) {
        EventLog.log2(100020, "GetLstNewsObserver onError() " + th.getLocalizedMessage());
        th.printStackTrace();
    }

    @Override
    public void onComplete() {
        // Only the news kind (1) has its own completion handling; every other kind uses the base
        // behaviour.
        switch (this.kind2) {
            case 1:
                onCompleteNews((Date) this.state, (d0_2) this.target);
                return;
            default:
                super.onComplete();
                return;
        }
    }

    @Override
    public void onError(Throwable th) {
        switch (this.kind2) {
            case 1:
                onErrorNews(th);
                return;
            default:
                super.onError(th);
                return;
        }
    }

    @Override
    public final void onNext2(Object obj) {
        // kind2: 0 saves an incoming message, 1 tracks the latest news entry, otherwise writes a backup file
        switch (this.kind2) {
            case 0:
                onNextSaveMessage((Message2) obj);
                return;
            case 1:
                onNextNews((HistoryEntry) obj);
                return;
            default:
                onNextUpload((JSONObject) obj, (ForwarderManager) this.target);
                return;
        }
    }

    /**
     * Builds the news observer; state starts null, so a stream with no entries sends date 0.
     */
    public ResultObserver(d0_2 liveData) {
        super(1);
        this.kind2 = 1;
        this.target = liveData;
        this.state = null;
    }
}
