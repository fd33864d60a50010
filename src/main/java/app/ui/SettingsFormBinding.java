/*
 * Gives three constructors one shared set of twelve final fields, and each constructor assigns its
 * own widgets to them. A field's widget type therefore depends on which constructor ran. Field
 * types are wide enough for every constructor: TextView fields accept buttons, edit texts and
 * checkboxes alike, and View fields take anything. No constructor keeps its root argument.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsFormBinding {
    public final TextView titleView;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    /**
     * Typed TextView so it can hold the edit text the second constructor stores here as well as
     * the buttons of the others.
     */
    public final TextView fourthButton;
    public final TextView inputField;
    public final View firstPanel;
    public final View secondPanel;
    public final TextInputLayout secondInputLayout;
    public final LinearLayout firstInputLayout;
    public final View thirdInput;
    public final View toggleGroup;

    /**
     * Seven MaterialButtons fill titleView, the four button fields and both panels in order. The
     * checkbox goes to inputField and the plain TextView to toggleGroup.
     */
    public SettingsFormBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, MaterialButton materialButton4, MaterialButton materialButton5, MaterialButton materialButton6, MaterialButton materialButton7, LinearLayout linearLayout, MaterialCheckBox materialCheckBox, TextInputLayout textInputLayout, TextInputEditText textInputEditText, TextView textView) {
        this.titleView = materialButton;
        this.firstButton = materialButton2;
        this.secondButton = materialButton3;
        this.thirdButton = materialButton4;
        this.fourthButton = materialButton5;
        this.firstPanel = materialButton6;
        this.secondPanel = materialButton7;
        this.firstInputLayout = linearLayout;
        this.inputField = materialCheckBox;
        this.secondInputLayout = textInputLayout;
        this.thirdInput = textInputEditText;
        this.toggleGroup = textView;
    }

    /**
     * The three edit texts go to titleView, fourthButton and inputField, so those names mean
     * neither a title nor a button here. The two LinearLayouts become the panels, and the toggle
     * group lands in toggleGroup.
     */
    public SettingsFormBinding(ScrollView scrollView, Button button, Button button2, Button button3, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, LinearLayout linearLayout, LinearLayout linearLayout2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.titleView = textInputEditText;
        this.fourthButton = textInputEditText2;
        this.inputField = textInputEditText3;
        this.firstPanel = linearLayout;
        this.secondPanel = linearLayout2;
        this.secondInputLayout = textInputLayout;
        // firstInputLayout is typed LinearLayout and takes a TextInputLayout, a LinearLayout
        // subclass. secondInputLayout gets the first TextInputLayout.
        this.firstInputLayout = textInputLayout2;
        this.thirdInput = textInputLayout3;
        this.toggleGroup = materialButtonToggleGroup;
    }

    /**
     * The autocomplete field is titleView, and the four Buttons fill the button fields in order.
     * The two inner RelativeLayouts are the panels, and the four TextInputLayouts go to
     * secondInputLayout, firstInputLayout, thirdInput and toggleGroup.
     */
    public SettingsFormBinding(RelativeLayout relativeLayout, MaterialAutoCompleteTextView materialAutoCompleteTextView, Button button, Button button2, Button button3, Button button4, MaterialCheckBox materialCheckBox, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, TextInputLayout textInputLayout4) {
        this.titleView = materialAutoCompleteTextView;
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.fourthButton = button4;
        this.inputField = materialCheckBox;
        this.firstPanel = relativeLayout2;
        this.secondPanel = relativeLayout3;
        this.secondInputLayout = textInputLayout;
        this.firstInputLayout = textInputLayout2;
        this.thirdInput = textInputLayout3;
        this.toggleGroup = textInputLayout4;
    }
}
