package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout feedback_form under the names the review dialog reads: the stars secondButton,
 * thirdButton, fourthButton, firstContainer and secondContainer (1 to 5), titleView the close
 * button, firstButton the main button, listContainer the row of stars, firstInputLayout the
 * comment block with inputField (commentInput for its listener), checkBox "do not show again" and
 * toggleGroup the header.
 */
public final class FeedbackFormBinding {
    public final ViewGroup rootView;
    public final View firstContainer;
    public final View secondContainer;
    public final View fourthButton;
    public final View secondButton;
    public final View titleView;
    public final View thirdButton;
    public final View firstButton;
    public final View listContainer;
    public final View firstInputLayout;
    public final View checkBox;
    public final View commentLayout;
    public final View inputField;
    public final View commentInput;
    public final View toggleGroup;

    public FeedbackFormBinding(ViewGroup rootView, View firstContainer, View secondContainer, View fourthButton, View fifthButton, View sixthButton, View thirdButton, View seventhButton, View starsLayout, View commentBlock, View checkBox, View commentLayout, View inputField, View headerView) {
        this.rootView = rootView;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.fourthButton = fourthButton;
        this.secondButton = fifthButton;
        this.titleView = sixthButton;
        this.thirdButton = thirdButton;
        this.firstButton = seventhButton;
        this.listContainer = starsLayout;
        this.firstInputLayout = commentBlock;
        this.checkBox = checkBox;
        this.commentLayout = commentLayout;
        this.inputField = inputField;
        this.commentInput = inputField;
        this.toggleGroup = headerView;
    }
}
