/*
 * Receives a loaded contact list and stores it on the new-filter contacts fragment. When built
 * with refreshOnLoad true, it then calls navigateToResult(true). Errors are ignored.
 */
package app.filter.listeners;

import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterContacts;

import subscriptions.ui.ReactiveHolder;

import java.util.ArrayList;
import java.util.List;

public final class ContactsLoadCallback extends ReactiveHolder {
    public final FragmentNewFilterContacts contactsFragment;
    public final boolean refreshOnLoad;

    public ContactsLoadCallback(FragmentNewFilterContacts fragmentNewFilterContacts, boolean z) {
        super(1);
        this.contactsFragment = fragmentNewFilterContacts;
        this.refreshOnLoad = z;
    }

    @Override
    public final void onNext2(Object obj) {
        // The emitted list must be an ArrayList at runtime, because the cast fails for any other
        // List type.
        ArrayList arrayList = (ArrayList) ((List) obj);
        FragmentNewFilterContacts fragmentNewFilterContacts = this.contactsFragment;
        fragmentNewFilterContacts.contacts = arrayList;
        if (this.refreshOnLoad) {
            fragmentNewFilterContacts.navigateToResult(true);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
    }
}
