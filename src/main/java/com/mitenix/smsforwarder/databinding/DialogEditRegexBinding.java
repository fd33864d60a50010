package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout dialog_edit_regex, under the names its screen and that screen's listeners read.
 */
public final class DialogEditRegexBinding {
    public final ViewGroup rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View regexInput;
    public final View sixthView;
    public final View replaceInput;
    public final View fourthView;
    public final View regexLayout;
    public final View fifthView;
    public final View replaceLayout;
    public final View seventhView;
    public final View replaceAllButton;
    public final View eighthView;

    public DialogEditRegexBinding(ViewGroup rootView, View firstView, View secondView, View thirdView, View sixthView, View fourthView, View fifthView, View seventhView, View eighthView) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.regexInput = thirdView;
        this.sixthView = sixthView;
        this.replaceInput = sixthView;
        this.fourthView = fourthView;
        this.regexLayout = fourthView;
        this.fifthView = fifthView;
        this.replaceLayout = fifthView;
        this.seventhView = seventhView;
        this.replaceAllButton = seventhView;
        this.eighthView = eighthView;
    }
}
