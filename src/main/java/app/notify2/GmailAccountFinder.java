package app.notify2;

import android.accounts.Account;
import android.content.SharedPreferences;

import com.mitenix.smsforwarder.App;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.session.SessionHandler;
import auth.AuthCallback;

/**
 * Runs on its own thread because GoogleAccountCredential.getToken blocks. resultCallback is
 * therefore invoked on this thread, not the main one.
 */
public final class GmailAccountFinder extends Thread {
    public final String targetToken;
    public final AuthCallback resultCallback;

    public GmailAccountFinder(String str, AuthCallback callback) {
        super();
        targetToken = str;
        resultCallback = callback;
    }

    @Override
    public final void run() {
        // Each device account is asked for a gmail.send token. The first one whose token equals
        // targetToken is saved, and the search stops.
        Account[] accounts = new GoogleAccountManager(App.instance).getAccounts();
        for (Account account : accounts) {
            Object[] arr1 = {"https://www.googleapis.com/auth/gmail.send"};
            ArrayList list1 = new ArrayList(1);
            Object obj1 = arr1[0];
            Objects.requireNonNull(obj1);
            list1.add(obj1);
            List scopes = Collections.unmodifiableList(list1);
            GoogleAccountCredential accCredential = GoogleAccountCredential.usingOAuth2(App.instance, scopes);
            accCredential.setBackOff(new ExponentialBackOff());
            accCredential.setSelectedAccountName(account.name);
            try {
                // targetToken must not be null. An account whose token request fails is skipped.
                if (targetToken.equals(accCredential.getToken())) {
                    ((SessionHandler) App.instance.prefManager.prefStore).putStringPref("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", account.name);
                    break;
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                continue;
            } catch (GoogleAuthException ae) {
                ae.printStackTrace();
                continue;
            }
        }
        // The outcome comes from the saved preference, read back after the loop.
        String account = ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences)
                .getString("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", "");
        if (account != null) {
            resultCallback.onSuccess();
        } else {
            resultCallback.onFailure();
        }
    }
}
