/*
 * Reacts to the result of a permission request made for a FragmentGroupContacts and updates that
 * fragment. A grant sets the fragment's loading flag and then calls its startSync: mode 0 sets the
 * flag to true and every other mode sets it to false. A denial shows a snackbar with a settings
 * action when the denial is permanent, and an error dialog when it is not. Both mode branches of
 * onDenied do the same thing.
 */
package app.forwarder;

import app.core.ComplexColor;

import app.actions.OpenSettingsClickListener;

import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.views.group_contacts.FragmentGroupContacts;
import com.google.android.material.snackbar.Snackbar;

import app.permissions.PermissionCallback;

public final class GroupContactsCallback implements PermissionCallback {
    /**
     * Only the value 0 is handled on its own. Every other value takes the default branch in both
     * callbacks.
     */
    public final int mode;
    public final FragmentGroupContacts fragment;

    public GroupContactsCallback(FragmentGroupContacts fragmentGroupContacts, int mode) {
        this.mode = mode;
        this.fragment = fragmentGroupContacts;
    }

    @Override
    public final void onGranted() {
        // In both branches the loading flag is written before startSync is called, so the order of
        // the two steps is the same whichever mode runs.
        switch (this.mode) {
            default: {
                FragmentGroupContacts fragmentGroupContacts = this.fragment;
                fragmentGroupContacts.loading = false;
                fragmentGroupContacts.startSync();
                break;
            }
            case 0: {
                FragmentGroupContacts fragmentGroupContacts = this.fragment;
                fragmentGroupContacts.loading = true;
                fragmentGroupContacts.startSync();
            }
        }
    }

    @Override
    public final void onDenied(boolean permanentlyDenied) {
        switch (this.mode) {
            default: {
                Fragment host = this.fragment;
                if (permanentlyDenied) {
                    // -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
                    // dismissed or replaced. requireView throws IllegalStateException if the
                    // fragment has no view at this point.
                    Snackbar snackbar = Snackbar.make(host.requireView(), 2131952142, -2);
                    snackbar.setAction(2131951736, new OpenSettingsClickListener());
                    snackbar.show();
                    break;
                }
                // A denial that is not permanent gets the dialog from
                // ComplexColor.buildErrorDialog instead. requireContext throws if the fragment is
                // no longer attached.
                ComplexColor.buildErrorDialog(host.requireContext(), 1007).show();
                break;
            }
            case 0: {
                Fragment host = this.fragment;
                if (permanentlyDenied) {
                    Snackbar snackbar = Snackbar.make(host.requireView(), 2131952142, -2);
                    snackbar.setAction(2131951736, new OpenSettingsClickListener());
                    snackbar.show();
                    break;
                }
                ComplexColor.buildErrorDialog(host.requireContext(), 1007).show();
            }
        }
    }
}
