package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout dialog_edit_rule, under the names its screen and that screen's listeners read.
 */
public final class DialogEditRuleBinding {
    public final ViewGroup rootView;
    public final View firstButton;
    public final View secondButton;
    public final View ruleTextInput;
    public final View textInput;
    public final View includeRadio;
    public final View excludeRadio;
    public final View regexSwitch;

    public DialogEditRuleBinding(ViewGroup rootView, View firstButton, View secondButton, View ruleTextInput, View includeRadio, View excludeRadio, View regexSwitch) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.ruleTextInput = ruleTextInput;
        this.textInput = ruleTextInput;
        this.includeRadio = includeRadio;
        this.excludeRadio = excludeRadio;
        this.regexSwitch = regexSwitch;
    }
}
