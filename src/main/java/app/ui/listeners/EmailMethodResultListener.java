package app.ui.listeners;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.k0_2;

import analytics.EventLog;
import app.volley.PrefManager;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.EmailMethodSelectDialogFragment;
import model.SmtpSettings;
import storage.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives two results for the email-method dialog: SMTP settings in a, and the Gmail
 * authorization result in b.
 */
public final class EmailMethodResultListener implements k0_2, d.b_2 {
    public final EmailMethodSelectDialogFragment fragment;

    public EmailMethodResultListener(EmailMethodSelectDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Bundle bundle, String s) {
        Log.d("SMSFWD", "EditRuleDialogFragment.FRAGMENT_KEY_RESULT_RULE_EDIT return");
        SmtpSettings settings = new SmtpSettings();

        try {
            // A missing or empty "BUNDLE_KEY_SMTP" is ignored, and nothing is stored or selected.
            if (!bundle.getString("BUNDLE_KEY_SMTP", "").isEmpty()) {
                // Parsed and re-serialized, so the stored JSON is what SmtpSettings writes rather
                // than the raw bundle string.
                settings.fromJson(new JSONObject(bundle.getString("BUNDLE_KEY_SMTP", "")));
                PrefManager prefManager = App.instance.prefManager;
                String json = settings.toJson().toString();
                ((PreferenceStore) prefManager.store).putString("PREF_SETTINGS_SEND_SMTP", json);
                // Method 291 is selected only after the settings are stored. A JSONException skips
                // both.
                fragment.selectMethod(291);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(Object data) {
        d.a_2 result = (d.a_2) data;
        EventLog.log2(100020, "ACCESS GMAIL API onActivityResult() called");
        // With callback mode 0, success selects method 292 and failure shows error_get_smtp.
        App.instance.gmailClient.handleAuthorizationResult(result, new EmailMethodCallback(fragment, 0));
    }
}
