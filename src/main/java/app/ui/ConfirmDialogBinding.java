/*
 * Keeps typed references to a layout's five buttons, two text input layouts and two text views.
 * Each final field is set once by the constructor.
 */
package app.ui;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class ConfirmDialogBinding {
    public final Button neutralButton;
    public final Button closeButton;
    public final Button positiveButton;
    public final Button cancelButton;
    public final Button negativeButton;
    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;
    public final TextView titleView;
    public final TextView messageView;

    /**
     * Arguments map to fields in declaration order, from button as neutralButton to textView2 as
     * messageView. The RelativeLayout argument is not stored.
     */
    public ConfirmDialogBinding(RelativeLayout relativeLayout, Button button, Button button2, Button button3, Button button4, Button button5, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextView textView, TextView textView2) {
        this.neutralButton = button;
        this.closeButton = button2;
        this.positiveButton = button3;
        this.cancelButton = button4;
        this.negativeButton = button5;
        this.emailLayout = textInputLayout;
        this.passwordLayout = textInputLayout2;
        this.titleView = textView;
        this.messageView = textView2;
    }
}
