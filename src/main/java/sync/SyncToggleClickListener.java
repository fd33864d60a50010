/*
 * Click handler for FragmentSync whose mode picks one of two flows. Both flows set signInRequested
 * on the fragment, then request through signInRequest with a SyncCallback of the same mode. When
 * request returns true, mode 0 starts the sync operation at once and any other mode opens the
 * confirm dialog. When it returns false, nothing more happens in this method.
 */
package sync;

import app.filter.ComposedHelper;
import app.filter.MultiCallback;
import app.forward.ResultObserver;
import app.notify.ForwarderManager;
import app.sms.filter.RoomDataOperation;

import android.view.View;
import android.widget.FrameLayout;

import com.mitenix.smsforwarder.views.sync.FragmentSync;

public final class SyncToggleClickListener implements View.OnClickListener {

    public final int mode;

    public final FragmentSync fragment;

    public SyncToggleClickListener(FragmentSync fragmentSync, int i2) {
        this.mode = i2;
        this.fragment = fragmentSync;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                FragmentSync syncFragment = this.fragment;
                // Must be set before request, because SyncCallback mode 0 reads this flag in
                // onGranted to choose between starting the sync and showing the confirm dialog.
                syncFragment.signInRequested = true;
                if (syncFragment.signInRequest.request(new SyncCallback(syncFragment, 0))) {
                    ComposedHelper backupService = syncFragment.syncManager;
                    ((FrameLayout) ((FragmentSync) backupService.primary).binding.progressLayout).setVisibility(0);
                    ForwarderManager manager = (ForwarderManager) backupService.secondary;
                    MultiCallback helper = new MultiCallback(backupService, 25);
                    ResultObserver observer = new ResultObserver(2, manager, helper);
                    ((RoomDataOperation) manager.secondary).execute(observer, null);
                }
                return;
            default:
                FragmentSync fragmentSync = this.fragment;
                fragmentSync.signInRequested = false;
                boolean requested = fragmentSync.signInRequest.request(new SyncCallback(fragmentSync, 1));
                if (requested) {
                    FragmentSync fragmentSync2 = this.fragment;
                    fragmentSync2.showConfirmDialog();
                }
                return;
        }
    }
}
