/*
 * Handles the two outcomes, onGranted and onDenied, of a PermissionCallback for a FragmentSync,
 * with mode 0 or any other value choosing the flow. On grant, mode 0 starts the sync operation
 * when the fragment's signInRequested flag is set and otherwise opens the confirm dialog. Other
 * modes always open the confirm dialog on grant. On denial, both modes show either a snackbar with
 * a settings action or an error dialog, and mode 0 also shows a short toast first.
 */
package sync;

import app.actions.OpenSettingsClickListener;
import app.core.ComplexColor;
import app.filter.ComposedHelper;
import app.filter.MultiCallback;
import app.forward.ResultObserver;
import app.notify.ForwarderManager;
import app.sms.filter.RoomDataOperation;

import android.widget.FrameLayout;
import android.widget.Toast;

import com.mitenix.smsforwarder.views.sync.FragmentSync;
import com.google.android.material.snackbar.Snackbar;

import app.permissions.PermissionCallback;

public final class SyncCallback implements PermissionCallback {

    public final int mode;

    public final FragmentSync fragment;

    public SyncCallback(FragmentSync fragmentSync, int i2) {
        this.mode = i2;
        this.fragment = fragmentSync;
    }

    @Override
    public final void onGranted() {
        switch(this.mode) {
            case 0:
                FragmentSync syncFragment = this.fragment;
                boolean signInRequested = syncFragment.signInRequested;
                if (signInRequested) {
                    ComposedHelper backupService = syncFragment.syncManager;
                    ((FrameLayout) ((FragmentSync) backupService.primary).binding.progressLayout).setVisibility(0);
                    ForwarderManager manager = (ForwarderManager) backupService.secondary;
                    // Same steps as SyncToggleClickListener mode 0: the observer wraps the manager
                    // and a MultiCallback built on the sync manager, and execute gets a null
                    // second argument.
                    MultiCallback helper = new MultiCallback(backupService, 25);
                    ResultObserver observer = new ResultObserver(2, manager, helper);
                    ((RoomDataOperation) manager.secondary).execute(observer, null);
                } else {
                    syncFragment.showConfirmDialog();
                }
                return;
            default:
                this.fragment.showConfirmDialog();
                return;
        }
    }

    @Override
    public final void onDenied(boolean showSnackbar) {
        switch(this.mode) {
            case 0:
                FragmentSync fragmentSync = this.fragment;
                Toast.makeText(fragmentSync.requireContext(), 2131952142, Toast.LENGTH_SHORT).show();
                if (showSnackbar) {
                    // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until dismissed
                    // or its settings action is used.
                    Snackbar snackbarMake = Snackbar.make(fragmentSync.requireView(), 2131952142, -2);
                    snackbarMake.setAction(2131951736, new OpenSettingsClickListener());
                    snackbarMake.show();
                } else {
                    ComplexColor.buildErrorDialog(fragmentSync.requireContext(), 1010).show();
                }
                return;
            default:
                FragmentSync fragmentSync2 = this.fragment;
                if (showSnackbar) {
                    Snackbar snackbarMake2 = Snackbar.make(fragmentSync2.requireView(), 2131952142, -2);
                    snackbarMake2.setAction(2131951736, new OpenSettingsClickListener());
                    snackbarMake2.show();
                } else {
                    ComplexColor.buildErrorDialog(fragmentSync2.requireContext(), 1010).show();
                }
                return;
        }
    }
}
