package subscriptions.ui;

import android.view.View;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

import drawer.DrawerCallback;

/**
 * Only closing the drawer has an effect; the other callbacks do nothing.
 */
public final class DrawerListener implements DrawerCallback {
    public final FragmentNewSubs fragment;

    public DrawerListener(FragmentNewSubs fragmentNewSubs) {
        this.fragment = fragmentNewSubs;
    }

    @Override // drawer.DrawerCallback
    public final void onDrawerClosed(View view) {
        // Refreshes only when App holds no user.
        if (App.instance.getUser() == null) {
            this.fragment.refreshViews();
        }
    }

    @Override // drawer.DrawerCallback
    public final void onDrawerOpened(View view) {
    }

    @Override // drawer.DrawerCallback
    public final void onDrawerSlide(View view, float f) {
    }

    @Override // drawer.DrawerCallback
    public final void onDrawerStateChanged(int i) {
    }
}
