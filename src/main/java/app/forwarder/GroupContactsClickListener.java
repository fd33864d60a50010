/*
 * Handles clicks in FragmentGroupContacts, and the action code fixed at construction decides what
 * a click does. Code 0 only closes the action menu. Code 1 first checks permissions. Any other
 * code closes the menu and navigates with a new Contact(3).
 */
package app.forwarder;

import android.view.View;

import com.mitenix.smsforwarder.views.group_contacts.FragmentGroupContacts;

import model.Contact;

public final class GroupContactsClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentGroupContacts fragment;

    public GroupContactsClickListener(FragmentGroupContacts fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                FragmentGroupContacts fragmentGroupContacts = this.fragment;
                fragmentGroupContacts.actionMenu.close();
                fragmentGroupContacts.navigateToContact(new Contact(3));
                break;
            }
            case 1: {
                FragmentGroupContacts fragmentGroupContacts = this.fragment;
                GroupContactsCallback groupContactsCallback = new GroupContactsCallback(fragmentGroupContacts, 0);
                fragmentGroupContacts = this.fragment;
                // The menu closes and navigation with Contact(1) runs only when checkPermissions
                // returns true. Otherwise the click ends here, and the result rests with the
                // mode-0 callback passed in, which sets loading to true before it starts the sync.
                if (!fragmentGroupContacts.permissionRequester.checkPermissions(groupContactsCallback)) break;
                fragmentGroupContacts.actionMenu.close();
                fragmentGroupContacts.navigateToContact(new Contact(1));
                break;
            }
            case 0: {
                this.fragment.actionMenu.close();
            }
        }
    }
}
