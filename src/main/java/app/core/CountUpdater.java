package app.core;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.mitenix.smsforwarder.R;

import app.ui.main.BaseActivity;

/**
 * Shows the number of pending setup issues and unread news (kind 1) on the notifications item of
 * the drawer, e.g. "Notifications (3)"; no number when there is none.
 */
public final class CountUpdater implements Runnable {
    public final int count;
    public final int kind;
    public final BaseActivity activity;

    public CountUpdater(int count, int kind, BaseActivity activity) {
        this.count = count;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getBinding() == null) {
            return;
        }
        MenuItem item = ((NavigationView) activity.getBinding().fourth).getMenu().findItem(R.id.nav_current);
        String title = activity.getString(R.string.menu_notifications);
        item.setTitle(count > 0 ? title + " (" + count + ")" : title);
    }
}
