package com.mitenix.smsforwarder.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of layout dialog_template_text, under the names its screen and that screen's listeners read.
 */
public final class DialogTemplateTextBinding {
    public final ViewGroup rootView;
    public final View cancelButton;
    public final View saveButton;
    public final View bodyInput;
    public final View subjectInput;
    public final View bodyPreview;
    public final View subjectPreview;

    public DialogTemplateTextBinding(ViewGroup rootView, View cancelButton, View saveButton, View bodyInput, View subjectInput, View bodyPreview, View subjectPreview) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.bodyInput = bodyInput;
        this.subjectInput = subjectInput;
        this.bodyPreview = bodyPreview;
        this.subjectPreview = subjectPreview;
    }
}
