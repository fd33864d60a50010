/*
 * Handles two results for the email method dialog. As a fragment result listener it reads SMTP
 * settings JSON from the bundle, parses it into SmtpSettings, stores the re-serialized JSON as a
 * preference and calls selectMethod(291). As an activity result callback it passes the
 * authorization activity's result to the settings state with an EmailMethodCallback in mode 0.
 * That callback's outcome reaches the UI through the email runnables.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import analytics.EventLog;
import app.volley.PrefManager;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.EmailMethodSelectDialogFragment;
import model.SmtpSettings;
import app.session.SessionHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailMethodResultListener implements FragmentResultListener, ActivityResultCallback {
    public final EmailMethodSelectDialogFragment fragment;

    public EmailMethodResultListener(EmailMethodSelectDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String s, Bundle bundle) {
        Log.d("SMSFWD", "EditRuleDialogFragment.FRAGMENT_KEY_RESULT_RULE_EDIT return");
        SmtpSettings settings = new SmtpSettings();

        try {
            // An absent or empty BUNDLE_KEY_SMTP string leaves the stored settings and the
            // selection untouched. Malformed JSON is caught below and likewise stores nothing.
            if (!bundle.getString("BUNDLE_KEY_SMTP", "").isEmpty()) {
                settings.fromJson(new JSONObject(bundle.getString("BUNDLE_KEY_SMTP", "")));
                PrefManager prefManager = App.instance.prefManager;
                String json = settings.toJson().toString();
                ((SessionHandler) prefManager.prefStore).putStringPref("PREF_SETTINGS_SEND_SMTP", json);
                fragment.selectMethod(291);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Object data) {
        ActivityResult result = (ActivityResult) data;
        EventLog.log2(100020, "ACCESS GMAIL API onActivityResult() called");
        App.instance.settingsState.handleAuthorizationResult(result, new EmailMethodCallback(fragment, 0));
    }
}
