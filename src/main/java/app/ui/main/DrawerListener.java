/*
 * Each time the side drawer opens, refreshes the account views and runs RoomDataOperation 15.
 * ResultConsumer type 0 adjusts that operation's Integer result and posts it back to the activity.
 */
package app.ui.main;

import android.view.View;

import config.RequestConfig;
import app.sms.filter.RoomDataOperation;

import com.mitenix.smsforwarder.App;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerListener extends DrawerLayout.SimpleDrawerListener {
    public final BaseActivity activity;

    public DrawerListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        BaseActivity activity = this.activity;
        activity.updateAccountViews();
        new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 15).execute(new ResultConsumer(activity, 0), null);
    }
}
