package app.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import app.ui.listeners.FeedbackDialogFragment;

import com.mitenix.smsforwarder.R;
import com.google.android.material.button.MaterialButtonGroup;

/**
 * One listener class serves several menu items. `type` picks the action and also decides what
 * `target` must be cast to, so the two have to be paired correctly.
 */
public final class MainMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final KeyEvent.Callback target;

    public MainMenuItemListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (type) {
            // Opens the privacy policy in an external viewer. If no app can handle the VIEW
            // intent, a toast is shown instead of letting the exception escape.
            case 0: {
                BaseNavActivity baseNavActivity = (BaseNavActivity) target;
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
            // Shows the feedback dialog under the tag "FeedbackFragment".
            case 1: {
                BaseNavActivity baseNavActivity2 = (BaseNavActivity) target;
                baseNavActivity2.getClass();
                new FeedbackDialogFragment().show(baseNavActivity2.getSupportFragmentManager(), "FeedbackFragment");
                return true;
            }
            // Same external-viewer pattern and toast fallback as type 0, for the donation page.
            case 2: {
                BaseNavActivity baseNavActivity3 = (BaseNavActivity) target;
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
            // Any other type treats `target` as a Button and returns whatever
            // MaterialButtonGroup.a decides.
            default: {
                return MaterialButtonGroup.a((Button) target, item);
            }
        }
    }
}
