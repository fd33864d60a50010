package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout dialog_email_method_select: firstView the card, secondView the close button,
 * sixthView/thirdView/seventhView the check marks and eighthView/fourthView/fifthView the items of
 * the SMTP, Gmail and server methods (the ones their clicks choose).
 */
public final class DialogEmailMethodSelectBinding {
    public final View firstView;
    public final View secondView;
    public final View sixthView;
    public final View thirdView;
    public final View seventhView;
    public final View eighthView;
    public final View fourthView;
    public final View fifthView;

    public DialogEmailMethodSelectBinding(ViewGroup firstView, View secondView, View sixthView, View thirdView, View seventhView, View eighthView, View fourthView, View fifthView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.sixthView = sixthView;
        this.thirdView = thirdView;
        this.seventhView = seventhView;
        this.eighthView = eighthView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
    }
}
