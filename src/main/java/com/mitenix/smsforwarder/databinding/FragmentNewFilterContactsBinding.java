package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout fragment_new_filter_contacts, under the names its screen and that screen's listeners read.
 */
public final class FragmentNewFilterContactsBinding {
    public final ViewGroup rootView;
    public final View fabAdd;
    public final View fabAction2;
    public final View fabAction1;
    public final View listContacts;
    public final View emptyFilters;
    public final View editToggleButton;

    public FragmentNewFilterContactsBinding(ViewGroup rootView, View fabAdd, View fabAction2, View fabAction1, View listContacts, View emptyFilters, View editToggleButton) {
        this.rootView = rootView;
        this.fabAdd = fabAdd;
        this.fabAction2 = fabAction2;
        this.fabAction1 = fabAction1;
        this.listContacts = listContacts;
        this.emptyFilters = emptyFilters;
        this.editToggleButton = editToggleButton;
    }
}
