/*
 * Closes a dialog on a button press: types 0 to 4 and 6 to 8 dismiss it, type 5 cancels it, and
 * any other type does nothing.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import com.mitenix.smsforwarder.views.main_filters.MainActivity;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int type;

    public DismissListener(int type) {
        this.type = type;
    }

    private void dismissDialog(DialogInterface dialogInterface, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                dialogInterface.dismiss();
                return;
            case 2:
                int none = MainActivity.NONE;
                dialogInterface.dismiss();
                return;
            case 5:
                // Unlike dismiss, cancel also triggers any OnCancelListener set on the dialog.
                dialogInterface.cancel();
                return;
            default:
                return;
        }
    }
}
