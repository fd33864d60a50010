package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout dialog_edit_group, under the names its screen and that screen's listeners read.
 */
public final class DialogEditGroupBinding {
    public final ViewGroup rootView;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final View groupNameInput;
    public final View contactNameInput;
    public final View phoneNumberInput;
    public final View contactNumberInput;
    public final View groupSection;
    public final View contactSection;
    public final View contactNameLayout;
    public final View phoneNumberLayout;
    public final View contactNumberLayout;
    public final View groupNameLayout;
    public final View typeToggleGroup;
    public final View modeToggle;

    public DialogEditGroupBinding(ViewGroup rootView, View firstButton, View secondButton, View thirdButton, View groupNameInput, View contactNameInput, View phoneNumberInput, View groupSection, View contactSection, View contactNameLayout, View phoneNumberLayout, View groupNameLayout, View typeToggleGroup) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.groupNameInput = groupNameInput;
        this.contactNameInput = contactNameInput;
        this.phoneNumberInput = phoneNumberInput;
        this.contactNumberInput = phoneNumberInput;
        this.groupSection = groupSection;
        this.contactSection = contactSection;
        this.contactNameLayout = contactNameLayout;
        this.phoneNumberLayout = phoneNumberLayout;
        this.contactNumberLayout = phoneNumberLayout;
        this.groupNameLayout = groupNameLayout;
        this.typeToggleGroup = typeToggleGroup;
        this.modeToggle = typeToggleGroup;
    }
}
