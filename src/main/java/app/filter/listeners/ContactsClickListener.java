/*
 * Handles clicks on the contacts page's floating menu, with index choosing the action.
 */
package app.filter.listeners;

import app.filter.MultiCallback;

import android.view.View;

import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterContacts;

public final class ContactsClickListener implements View.OnClickListener {
    public final int index;
    public final FragmentNewFilterContacts fragment;

    public ContactsClickListener(FragmentNewFilterContacts fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 only closes the menu. Index 1 closes it and calls navigateToResult(true) only
        // when checkPermissions returns true for the MultiCallback of kind 6. Any other index
        // closes it and calls navigateToResult(false) with no check.
        switch(this.index) {
            case 0:
                this.fragment.fabMenu.close();
                break;
            case 1:
                FragmentNewFilterContacts fragment = this.fragment;
                if (fragment.permissionHelper.checkPermissions(new MultiCallback(fragment, 6))) {
                    fragment.fabMenu.close();
                    fragment.navigateToResult(true);
                }
                break;
            default:
                FragmentNewFilterContacts fragment2 = this.fragment;
                fragment2.fabMenu.close();
                fragment2.navigateToResult(false);
                break;
        }
    }
}
