package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout fragment_new_filter_regexs, under the names its screen and that screen's listeners read.
 */
public final class FragmentNewFilterRegexsBinding {
    public final ViewGroup rootView;
    public final View root;
    public final View factory;
    public final View extras;
    public final View store;

    public FragmentNewFilterRegexsBinding(ViewGroup rootView, View root, View factory, View extras, View store) {
        this.rootView = rootView;
        this.root = root;
        this.factory = factory;
        this.extras = extras;
        this.store = store;
    }
}
