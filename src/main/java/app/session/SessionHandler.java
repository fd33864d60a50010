/*
 * Wraps a single object, target, that each method casts to the type its role needs. Credential
 * callbacks treat it as SettingsState, the settings export and preference writes as
 * SharedPreferences, and the premium-check results as d0_2. The Context constructor wraps the
 * app's private SharedPreferences file. Settings values are also read through
 * App.instance.prefManager, whose prefStore is itself a SessionHandler over SharedPreferences. A
 * method called on a handler whose target has another type fails with ClassCastException.
 */
package app.session;

import app.auth.callback.RegistrationCallback;
import app.auth.callback.RegistrationFragment;

import app.filter.MultiCallback;

import analytics.EventLog;

import app.util.AppUtils;

import app.notify2.SettingsState;

import credentials.api.CredentialCallback;
import androidx.credentials.Credential;
import credentials.api.DigitalCredentialRequest;

import model.SmtpSettings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.credentials.CustomCredential;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DeviceUtils;

import app.volley.PrefManager;

import listeners.FilterModel;

public final class SessionHandler implements CredentialCallback, FilterModel {
    /**
     * The runtime type of target decides which methods of this handler can be used.
     */
    public final Object target;
    /** The same object as target; callers read it under these names too. */
    public final Object preferences, delegate, prefs;

    public SessionHandler(Object target) {
        this.target = target;
        this.preferences = target;
        this.delegate = target;
        this.prefs = target;
    }

    @Override
    public void onError(Object o) {
        // The credential error is printed and then mapped to a snackbar on the registration
        // fragment's view. Nothing is shown when registrationCallback is null.
        GetCredentialException e = (GetCredentialException) o;
        e.printStackTrace();
        SettingsState state = (SettingsState) this.target;
        // NoCredentialException and GetCredentialProviderConfigurationException each show a string
        // given by raw resource id. Every other exception shows error_sign_in_description.
        if (e instanceof NoCredentialException) {
            // Handle case: no credentials exist for the provider
            RegistrationCallback callback = state.registrationCallback;
            if (callback != null) {
                String message = App.instance.getString(2131951683);
                Snackbar.make(callback.fragment.requireView(), message, Snackbar.LENGTH_LONG).show();
            }
        } else if (e instanceof GetCredentialProviderConfigurationException) {
            // Handle case: credential provider configuration has an issue
            RegistrationCallback callback = state.registrationCallback;
            if (callback != null) {
                String message = App.instance.getString(2131951682);
                Snackbar.make(callback.fragment.requireView(), message, Snackbar.LENGTH_LONG).show();
            }
        } else {
            RegistrationCallback callback = state.registrationCallback;
            if (callback != null) {
                String message = App.instance.getString(R.string.error_sign_in_description);
                Snackbar.make(callback.fragment.requireView(), message, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    public JSONObject buildSettingsJson() {
        SharedPreferences prefs = (SharedPreferences) this.target;

        // The mail server value falls back to the int PREF_SETTINGS_SEND_SERVER as a string, and
        // that defaults to 290. With neither key stored, the value is "290". last_time is 0 if no
        // free-time stamp was saved. A JSONException stops the chain at the failing put, and the
        // partly filled object is still returned.
        JSONObject jsonBuilder = new JSONObject();
        try {
            jsonBuilder
                .put("PREF_SYNC_CONTACTS", App.instance.prefManager.isSyncContacts())
                .put("PREF_NOTIFICATION_SERVICE", App.instance.prefManager.isNotificationService())
                .put("PREF_SETTINGS_EMAIL_SEND_SERVER", prefs.getString("PREF_SETTINGS_EMAIL_SEND_SERVER", String.valueOf(prefs.getInt("PREF_SETTINGS_SEND_SERVER", 290))))
                .put("PREF_SETTINGS_SEND_SMTP", App.instance.prefManager.getSmtpSettings().toJson())
                .put("PREF_PREMIUM", App.instance.prefManager.isPremium())
                .put("last_time", ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target).getLong("PREF_FREE_TIME_LAST", 0L))
                .put("device_code", DeviceUtils.getDeviceId(App.instance));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBuilder;
    }

    public JSONObject buildMaskedSettingsJson() {
        SharedPreferences prefs = (SharedPreferences) this.target;
        // This starts from the full settings and replaces only the SMTP entry and the server
        // entry. The SMTP JSON is loaded into a new SmtpSettings object, and the password is
        // masked only on that object.
        JSONObject jsonBuilderMasked = buildSettingsJson();
        try {
            JSONObject stmpJson = App.instance.prefManager.getSmtpSettings().toJson();
            SmtpSettings smtpSettings = new SmtpSettings();
            smtpSettings.fromJson(stmpJson);

            if (smtpSettings.password != null) {
                smtpSettings.password = "*******";
            }
            jsonBuilderMasked
                    .put("PREF_SETTINGS_SEND_SMTP", smtpSettings.toJson())
                    .put("PREF_SETTINGS_EMAIL_SEND_SERVER", prefs.getString("PREF_SETTINGS_EMAIL_SEND_SERVER", String.valueOf(prefs.getInt("PREF_SETTINGS_SEND_SERVER", 290))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBuilderMasked;
    }

    public void putBooleanPref(String key, boolean value) {
        // commit writes synchronously. Its result is dropped here, while putStringPref returns it
        // so callers can tell whether the write succeeded.
        SharedPreferences.Editor editor = ((SharedPreferences) target).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean putStringPref(String key, String value) {
        SharedPreferences.Editor editor = ((SharedPreferences) target).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    @Override
    public void onSuccess(String value) {
        // The current time is stored as the last successful premium check. The check then ends
        // with true only when value equals "true" exactly; null or any other string gives false.
        EventLog.log2(10001, "PurchasesUtil: checkPurchase() AuthorizationRequests.checkAlternatives() "+value);
        PrefManager prefManager = App.instance.prefManager;
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = ((SharedPreferences) ((SessionHandler) prefManager.prefStore).target).edit();
        editor.putLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", currentTimeMillis);
        editor.commit();

        Boolean silentResult = Objects.equals(value, "true");

        d0_2.Companion.endCheckPurchases((d0_2) this.target, silentResult);
    }

    @Override
    public void onError(String res) {
        // After a server error the check ends with false only once more than one calendar month
        // has passed since the last success; otherwise endCheckPurchases is not called. For
        // example, a success on the 10th followed by an error on the 5th of the next month does
        // nothing, but an error on the 11th ends it. With no stored success the time is 0, so any
        // error ends it.
        EventLog.log2(10001, "PurchasesUtil: checkPurchase() AuthorizationRequests.checkAlternatives() error " + res);
        d0_2.Companion.recordException(new Exception("Error checking for premium version via server - " + res));
        Date lastPremiumSuccessCheckTime = new Date(((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target).getLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", 0L));

        Calendar deadlineToCheck = Calendar.getInstance();
        deadlineToCheck.setTime(lastPremiumSuccessCheckTime);
        deadlineToCheck.add(Calendar.MONTH, 1);

        Boolean silentResult = false;

        Calendar currentTime = Calendar.getInstance();
        if (currentTime.after(deadlineToCheck)) {
            d0_2.Companion.endCheckPurchases((d0_2) this.target, silentResult);
        }
    }

    @Override
    public void onResult(Object o) {
        DigitalCredentialRequest digital = (DigitalCredentialRequest) o;
            // Handle the successfully returned credential.
            Credential credential = digital.request;
            // Only a CustomCredential of the Google ID token type proceeds. Anything else is logged
            // and no message is shown.
            if (credential instanceof CustomCredential) {
                if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                    // Use googleIdTokenCredential and extract id to validate and
                    // authenticate on your server.
                    GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());

                    RegistrationCallback callback = ((SettingsState) this.target).registrationCallback;
                    // With no registration callback the credential is dropped. A non-null ID token
                    // starts a login with an empty name. A null token stops the fragment's loading
                    // state and shows the sign-in error for 2000 ms.
                    if (callback != null) {
                        String name = "";
                        String idToken = googleIdTokenCredential.getIdToken();
                        if (idToken != null) {
                            AppUtils.requestLogin(name, null, idToken, new MultiCallback(callback, 3));
                        } else {
                            RegistrationFragment f = callback.fragment;
                            f.setLoading(false);
                            Snackbar.make(f.requireView(), R.string.error_sign_in_description, 2000).show();
                        }
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    EventLog.log2(100020, "Unexpected type of credential");
                }
            } else {
                // Catch any unrecognized credential type here.
                EventLog.log2(100020, "Unexpected type of credential");
            }
    }

    /**
     * The app's private SharedPreferences file is opened and passed to the main constructor, so
     * all four fields refer to it.
     */
    public SessionHandler(Context sharedPreferences) {
        this(sharedPreferences.getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE));
    }
}
