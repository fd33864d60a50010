package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout fragment_simple_edit_filter under the names the simple editor reads: a the
 * button to the step editor, b save, c the region hint, d the address input, e its layout, f the
 * OTP switch (activeSwitch for its listener), g the info text.
 */
public final class FragmentSimpleEditFilterBinding {
    public final ViewGroup rootView;
    public final View a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View activeSwitch;
    public final View g;

    public FragmentSimpleEditFilterBinding(ViewGroup rootView, View supportButton, View saveButton, View addressInput, View addressLayout, View activeSwitch, View regionHint, View infoText) {
        this.rootView = rootView;
        this.a = supportButton;
        this.b = saveButton;
        this.c = regionHint;
        this.d = addressInput;
        this.e = addressLayout;
        this.f = activeSwitch;
        this.activeSwitch = activeSwitch;
        this.g = infoText;
    }
}
