/*
 * Drawer listener bound to the subscriptions fragment. When the drawer closes and there is no
 * current user, it refreshes the fragment's views. Opening, sliding and state changes are ignored.
 */
package subscriptions.ui;

import android.view.View;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerListener implements DrawerLayout.DrawerListener {
    public final FragmentNewSubs fragment;

    public DrawerListener(FragmentNewSubs fragmentNewSubs) {
        this.fragment = fragmentNewSubs;
    }

    @Override // DrawerLayout.DrawerListener
    public final void onDrawerClosed(View view) {
        // If a current user is present, closing the drawer leaves the fragment unchanged.
        if (App.instance.getCurrentUser() == null) {
            this.fragment.refreshViews();
        }
    }

    @Override // DrawerLayout.DrawerListener
    public final void onDrawerOpened(View view) {
    }

    @Override // DrawerLayout.DrawerListener
    public final void onDrawerSlide(View view, float f) {
    }

    @Override // DrawerLayout.DrawerListener
    public final void onDrawerStateChanged(int i) {
    }
}
