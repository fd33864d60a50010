package app.filter;

import android.view.View;

import app.coroutine.internal.PendingRequest;

import fragments.notifications.NotificationsListFragment;

/** Fix of the setup list that asks for the notification permission. */
public final class ComposedTask implements View.OnClickListener {
    public final ComposedHelper helper;
    public final NotificationsListFragment host;

    public ComposedTask(ComposedHelper helper, NotificationsListFragment host) {
        this.helper = helper;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((PendingRequest) helper.secondary).launch();
    }
}
