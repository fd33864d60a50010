package app.ui.main;

import android.view.View;

import app.base.RequestConfig;
import app.sms.filter.RoomDataOperation;

import com.mitenix.smsforwarder.App;

import drawer.DrawerListenerAdapter;

/**
 * Refreshes the account views and reloads a count each time the drawer opens.
 */
public final class DrawerListener extends DrawerListenerAdapter {
    public final BaseNavActivity activity;

    public DrawerListener(BaseNavActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        BaseNavActivity activity = this.activity;
        activity.updateAccountViews();
        // The result goes to ResultConsumer type 0, which adjusts the count and posts it to this
        // activity.
        new RoomDataOperation(App.instance.getDatabase(), new RequestConfig(3), 15).execute(new ResultConsumer(activity, 0), null);
    }
}
