package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout item_regex.
 */
public final class ItemRegexBinding {
    public final ViewGroup rootView;
    public final View rm;
    public final View text;
    public final View value;
    public final View type;

    public ItemRegexBinding(ViewGroup rootView, View rm, View text, View value, View type) {
        this.rootView = rootView;
        this.rm = rm;
        this.text = text;
        this.value = value;
        this.type = type;
    }
}
