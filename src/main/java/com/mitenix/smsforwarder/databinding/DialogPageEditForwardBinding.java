package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout dialog_page_edit_forward, under the names its screen and that screen's listeners read.
 */
public final class DialogPageEditForwardBinding {
    public final ViewGroup rootView;
    public final View header;
    public final View actionButton;
    public final View confirmButton;
    public final View submitButton;
    public final View listView;
    public final View c;
    public final View inputField;
    public final View primaryView;
    public final View secondaryView;
    public final View g;
    public final View optionOne;
    public final View inputLayout;
    public final View optionTwo;
    public final View typeLayout;
    public final View optionThree;

    public DialogPageEditForwardBinding(ViewGroup rootView, View header, View submitButton, View listView, View primaryView, View secondaryView, View optionOne, View optionTwo, View optionThree) {
        this.rootView = rootView;
        this.header = header;
        this.actionButton = header;
        this.confirmButton = header;
        this.submitButton = submitButton;
        this.listView = listView;
        this.c = listView;
        this.inputField = listView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.g = secondaryView;
        this.optionOne = optionOne;
        this.inputLayout = optionOne;
        this.optionTwo = optionTwo;
        this.typeLayout = optionTwo;
        this.optionThree = optionThree;
    }
}
