package sync;

import app.filter.ComposedHelper;
import app.filter.MultiCallback;
import app.forward.ResultObserver;
import app.notify.ForwarderManager;
import app.sms.filter.RoomDataOperation;

import android.view.View;
import android.widget.FrameLayout;

import com.mitenix.smsforwarder.views.sync.FragmentSync;

/**
 * One listener class serves two buttons: mode 0 starts the backup flow, and any other mode leads
 * to the confirm dialog.
 */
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
                // Set before the request so that a mode 0 SyncCallback knows the user pressed
                // sign-in and runs the backup.
                syncFragment.userTriggeredSignIn = true;
                // When request returns true the work starts here; the same progress-then-execute
                // sequence appears in SyncCallback mode 0.
                if (syncFragment.credentialRequester.request(new SyncCallback(syncFragment, 0))) {
                    MultiCallback backupService = syncFragment.backupService;
                    ((FrameLayout) ((FragmentSync) backupService.host).binding.progressLayout).setVisibility(0);
                    ForwarderManager manager = (ForwarderManager) backupService.manager;
                    ComposedHelper helper = new ComposedHelper(backupService, 25);
                    ResultObserver observer = new ResultObserver(2, manager, helper);
                    ((RoomDataOperation) manager.operation).execute(observer, null);
                }
                return;
            default:
                FragmentSync fragmentSync = this.fragment;
                // Cleared so that a later success callback shows the confirm dialog instead of
                // starting the backup.
                fragmentSync.userTriggeredSignIn = false;
                boolean requested = fragmentSync.credentialRequester.request(new SyncCallback(fragmentSync, 1));
                if (requested) {
                    FragmentSync fragmentSync2 = this.fragment;
                    fragmentSync2.showConfirmDialog();
                }
                return;
        }
    }
}
