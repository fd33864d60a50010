/*
 * Serves two buttons on the privacy policy screen, chosen by kind, acting on the fragment given at
 * construction. One opens the policy page through an ACTION_VIEW intent. The other records
 * acceptance in preferences and then moves to the second start window screen.
 */
package app.startwindow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.start_window.StartWindowPrivacyNewFragment;

import androidx.navigation.NavController;
import app.session.SessionHandler;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final int kind;

    public final StartWindowPrivacyNewFragment fragment;

    public PrivacyPolicyClickListener(StartWindowPrivacyNewFragment startWindowPrivacyNewFragment, int n) {
        this.kind = n;
        this.fragment = startWindowPrivacyNewFragment;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 opens the privacy policy page, any other kind accepts it
        switch (this.kind) {
            case 0: {
                StartWindowPrivacyNewFragment startWindowPrivacyNewFragment = this.fragment;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://policy.example/privacy_policy.php"));
                // startActivity passes the link to whichever app is registered to view it.
                startWindowPrivacyNewFragment.startActivity(intent);
                return;
            }
            default: {
                StartWindowPrivacyNewFragment startWindowPrivacyNewFragment = this.fragment;
                try {
                    ((SessionHandler)App.instance.prefManager.prefStore).putBooleanPref("PREF_PRIVACY_POLICY", true);
                    NavController navController = NavHostFragment.findNavController(startWindowPrivacyNewFragment);
                    Bundle bundle = new Bundle();
                    // An empty bundle is passed, so no isStartWindow argument is sent with this
                    // navigation.
                    navController.navigate(R.id.action_startWindowPrivacyFragment_to_startWindowSecond, bundle, null);
                }
                catch (IllegalStateException illegalStateException) {
                    // A navigation failure is only printed, so the click leaves the user here with
                    // just the preference stored.
                    illegalStateException.printStackTrace();
                }
                return;
            }
        }
    }
}
