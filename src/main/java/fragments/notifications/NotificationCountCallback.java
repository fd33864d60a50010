/*
 * Subscriber that takes an Integer count and, when the notifications fragment has its first tab,
 * passes the count to the UI thread in a TaskRunnable.
 */
package fragments.notifications;

import com.mitenix.smsforwarder.views.notifications.FragmentNotifications;

import app.core.TaskRunnable;
import subscriptions.ui.ReactiveHolder;

public final class NotificationCountCallback extends ReactiveHolder {
    public final FragmentNotifications fragment;

    public NotificationCountCallback(FragmentNotifications fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override // subscriptions.ui.ReactiveHolder
    public final void onNext2(Object obj) {
        Integer count = (Integer) obj;
        FragmentNotifications fragmentNotifications = this.fragment;
        // Does nothing while firstTab is null, so counts that arrive before then are dropped.
        if (fragmentNotifications.firstTab != null) {
            fragmentNotifications.requireActivity().runOnUiThread(new TaskRunnable(1, this, count));
        }
    }
}
