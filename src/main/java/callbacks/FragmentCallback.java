package callbacks;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;

import app.load.ListLoadTask;
import app.load.LoadingController;
import app.permissions.PermissionCallback;

/**
 * Permission results of the filter list. Kind 2: notifications were allowed, so the forwarding
 * services are started. Kind 1: contacts were allowed, so the contact sync runs. A denial does
 * nothing.
 */
public final class FragmentCallback implements PermissionCallback {
    public final FragmentListFilters fragment;
    public final int kind;

    public FragmentCallback(FragmentListFilters fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onGranted() {
        if (kind == 2) {
            fragment.startForwardingServices();
        } else {
            new ListLoadTask(new LoadingController(fragment.requireActivity())).execute();
            App.instance.prefManager.syncPending = false;
        }
    }

    @Override
    public void onDenied(boolean permanently) {
    }
}
