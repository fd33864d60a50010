/*
 * Receives asynchronous results and, by type, applies each to the object in target. Type 0 adjusts
 * a count and posts it to the activity through CountUpdater, 1 clears the message list, 2 disables
 * filters and 3 and 4 close edit dialogs; any other type drives the forwarding service's
 * foreground state. Types 3 and 4 swallow completion and errors, while the others pass them to
 * ReactiveHolder.
 */
package app.ui.main;

import android.os.Build;
import android.util.Log;

import app.core.ComplexColor;
import app.core.CountUpdater;
import app.filter.ComposedHelper;
import app.filter.FilterListController;
import app.sms.command.CredentialRequestHolder;
import app.sms.filter.RoomDataOperation;
import adapter.MultiTypeAdapter;
import model.Contact;
import model.Filter2;
import subscriptions.ui.ReactiveHolder;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.EditAppContactDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.EditGroupDialogFragment;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResultConsumer extends ReactiveHolder {
    public final int type;
    /**
     * Not final; the no-arg constructor leaves it null with type 2, so it must be set to a
     * RoomDataOperation before any result arrives.
     */
    public Object target;

    public ResultConsumer() {
        super(1);
        this.type = 2;
    }

    private void ignoreContactComplete() {}

    private void ignoreGroupComplete() {}

    private void ignoreContactError(Throwable e) {}

    private void ignoreGroupError(Throwable e) {}

    @Override // subscriptions.ui.ReactiveHolder
    public final void onNext2(Object obj) {
        switch (this.type) {
            case 0: {
                Integer num = (Integer) obj;
                App app5 = App.instance;
                // Starts from the received count and adds one per unmet check: 2, with battery
                // optimization not ignored, API 34 without the permission and isGmailAccountEmpty
                // false, gives 2 + 1 + 1 = 4.
                int i3 = !ComposedHelper.isBatteryOptimizationIgnored(app5) ? num.intValue() + 1 : num.intValue();
                if (Build.VERSION.SDK_INT >= 33 && !ComplexColor.hasRequiredPermissions(app5, 1012)) {
                    i3++;
                }
                if (ComposedHelper.isGmailAccountEmpty()) {
                    i3++;
                }
                BaseActivity baseNavActivity = (BaseActivity) this.target;
                baseNavActivity.getClass();
                // runOnUiThread makes the view update happen on the main thread, whatever thread
                // delivered the result.
                baseNavActivity.runOnUiThread(new CountUpdater(i3, 1, baseNavActivity));
                return;
            }
            case 1: {
                Boolean bool = (Boolean) obj;
                FragmentListMessages fragmentListMessages = (FragmentListMessages) ((FilterListController) this.target).filters;
                // The list is emptied only when the result is true; the layout is hidden and
                // visibility refreshed either way.
                if (bool.booleanValue()) {
                    fragmentListMessages.getClass();
                    ArrayList list = new ArrayList<>();
                    MultiTypeAdapter adapter = fragmentListMessages.adapter;
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
                fragmentListMessages.layoutVisible = false;
                fragmentListMessages.updateVisibility();
                return;
            }
            case 2: {
                List list = (List) obj;
                Log.d("AppLog", "DisableProVersion called");
                Iterator it = list.iterator();
                boolean z = false;
                // The first simple filter stays active; every other filter gets disabled
                while (it.hasNext()) {
                    Filter2 filter2 = (Filter2) it.next();
                    // For example, [A complex, B simple, C simple] keeps B and disables A and C.
                    // Each disabled filter, even one already inactive, is saved through the
                    // RoomDataOperation in target with a fresh ReactiveHolder.
                    if (!filter2.isSimple || z) {
                        filter2.active = false;
                        ReactiveHolder holder = new ReactiveHolder(1);
                        CredentialRequestHolder request = new CredentialRequestHolder();
                        request.request = filter2;
                        ((RoomDataOperation) this.target).execute(holder, request);
                    } else if (!z) {
                        z = true;
                    }
                }
                return;
            }
            case 3: {
                Contact contact = (Contact) obj;
                ((EditAppContactDialogFragment) this.target).dismissAllowingStateLoss();
                return;
            }
            case 4: {
                Contact contact = (Contact) obj;
                ((EditGroupDialogFragment) this.target).dismissAllowingStateLoss();
                return;
            }
            default: {
                List list2 = (List) obj;
                ForwardService forwardService = (ForwardService) this.target;
                // A null or empty list, or the notification service setting turned off, starts the
                // foreground state with 0 and then stops it, removing its notification through
                // stopForeground(true). Otherwise the list size is passed on.
                if (list2 == null || list2.isEmpty() || !App.instance.prefManager.isNotificationService()) {
                    forwardService.startForegroundSafely(0);
                    forwardService.stopForeground(true);
                    return;
                }
                int size = list2.size();
                forwardService.startForegroundSafely(size);
                return;
            }
        }
    }

    @Override
    public final void onComplete() {
        switch (this.type) {
            // For the dialog consumers, completion skips the base class handling.
            case 3:
                return;
            case 4:
                return;
            default:
                super.onComplete();
                return;
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.type) {
            case 3:
                return;
            case 4:
                return;
            default:
                super.onError(th);
                return;
        }
    }

    public ResultConsumer(Object obj, int i) {
        super(1);
        this.type = i;
        this.target = obj;
    }
}
