package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout dialog_news_more: the close button, then the date, text and address views.
 */
public final class DialogNewsMoreBinding {
    public final ViewGroup rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;

    public DialogNewsMoreBinding(ViewGroup rootView, View firstView, View secondView, View thirdView, View fourthView) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }
}
