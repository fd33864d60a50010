package app.ui.main;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.session.SessionHandler;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

/**
 * Type 0 switches between signing in and signing out. Every other type always opens the auth
 * screen.
 */
public final class NavHeaderClickListener implements View.OnClickListener {
    public final int type;
    public final BaseActivity activity;

    public NavHeaderClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                BaseActivity activity = this.activity;
                activity.getClass();
                Log.d("AppLog", "navHeaderButtonMain CLICK()");
                if (App.instance.getCurrentUser() == null) {
                    activity.getNavController().navigate(R.id.authFragment, null, null);
                } else {
                    // Sign-out clears the user, zeroes PREF_FREE_TIME_LAST with a synchronous
                    // commit and turns free time (the premium flag the login set) off. Only after that are the header views
                    // refreshed, so they show the signed-out state.
                    App.instance.setUser(null);
                    ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target).edit().putLong("PREF_FREE_TIME_LAST", 0).commit();
                    App.instance.prefManager.setPremium(false);
                    activity.updateAccountViews();
                }
                return;
            }
            default: {
                this.activity.getNavController().navigate(R.id.authFragment, null, null);
                return;
            }
        }
    }
}
