package actions;

import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;

/**
 * Permission results of the editor's save. Kind 0: READ_SMS was granted, so the save is run again
 * (it goes on to the SEND_SMS check of SMS goals). Kind 1: SEND_SMS was granted, so the filter is
 * returned. A denial leaves the editor open.
 */
public final class PermissionCallback implements app.permissions.PermissionCallback {
    public final EditFilterActivity activity;
    public final int kind;

    public PermissionCallback(EditFilterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onGranted() {
        if (kind == 0) {
            activity.saveFilter();
        } else {
            activity.returnResult();
        }
    }

    @Override
    public void onDenied(boolean permanently) {
    }
}
