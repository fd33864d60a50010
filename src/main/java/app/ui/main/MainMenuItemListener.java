/*
 * Handles three drawer menu items chosen by type: 0 and 2 open web pages through an ACTION_VIEW
 * intent, and 1 shows the feedback dialog on the activity's fragment manager. Each handled item
 * returns true to consume the click. Any other type returns false, so the menu falls back to its
 * default handling.
 */
package app.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import app.ui.listeners.FeedbackDialogFragment;

import com.mitenix.smsforwarder.R;

public final class MainMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    /**
     * Typed as KeyEvent.Callback, yet every handled branch casts it to BaseActivity, so any other
     * target throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public MainMenuItemListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (type) {
            case 0: {
                BaseActivity baseNavActivity = (BaseActivity) target;
                baseNavActivity.getClass();
                Intent intent4 = new Intent("android.intent.action.VIEW");
                intent4.setData(Uri.parse("https://app-site.example/privacy_policy.php"));
                try {
                    baseNavActivity.startActivity(intent4);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(baseNavActivity, baseNavActivity.getString(R.string.permission_chrome), 0).show();
                }
                return true;
            }
            case 1: {
                BaseActivity baseNavActivity2 = (BaseActivity) target;
                baseNavActivity2.getClass();
                new FeedbackDialogFragment().show(baseNavActivity2.getSupportFragmentManager(), "FeedbackFragment");
                return true;
            }
            case 2: {
                BaseActivity baseNavActivity3 = (BaseActivity) target;
                baseNavActivity3.getClass();
                Intent intent5 = new Intent("android.intent.action.VIEW");
                intent5.setData(Uri.parse("https://donate.example/app-project/donate"));
                try {
                    baseNavActivity3.startActivity(intent5);
                } catch (ActivityNotFoundException unused2) {
                    Toast.makeText(baseNavActivity3, baseNavActivity3.getString(R.string.permission_chrome), 0).show();
                }
                return true;
            }
            // Only types 0-2 are created; the Material overflow-menu branch R8 merged in here
            // belongs to the library.
            default: {
                return false;
            }
        }
    }
}
