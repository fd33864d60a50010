/*
 * Each constructor copies one layout's widgets into the seven generic fields and actionButton. The
 * first two also store the same objects under descriptive names by chained assignment. A
 * descriptive field and its generic twin then reference one view, so a listener or state change
 * made through either shows through both. Only the settings constructor keeps its ScrollView
 * argument.
 */
package app.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One field set serves five layouts. The settings screen and the start window read their views
 * under the names their constructors fill (fields of other layouts stay null); for the other
 * layouts the generic names carry no fixed meaning.
 */
public final class ScreenBinding {
    /**
     * Which widget a slot holds depends on the constructor: fifthView is the root ScrollView for
     * settings but the first RadioButton for the start window.
     */
    public View firstView, secondView, thirdView, fourthView, fifthView, sixthView, seventhView;
    /**
     * Typed Button, so it accepts the MaterialCheckBox and MaterialButton that some constructors
     * pass, since both are Button subclasses.
     */
    public Button actionButton;
    // FragmentSettings
    public View root, primaryButton, secondaryButton, sendMethodsList, encryptDebugSwitch, secondarySwitch, primarySwitch, passwordSwitch;
    // StartWindowFirstFragment
    public View header, submitButton, acceptCheckBox, privacyCheckBox, checkBox, privacyError, errorText, optionOne, optionThree, firstRadio, secondRadio, thirdRadio;

    /**
     * Settings screen: the root ScrollView, the two buttons, the send-methods list and four switches.
     */
    public ScreenBinding(ScrollView scrollView, Button button, Button button2, RecyclerView recyclerView, MaterialSwitch materialSwitch, MaterialSwitch materialSwitch2, MaterialSwitch materialSwitch3, MaterialSwitch materialSwitch4) {
        this.root = this.fifthView = scrollView;
        this.primaryButton = this.firstView = button;
        this.secondaryButton = this.actionButton = button2;
        this.sendMethodsList = this.secondView = recyclerView;
        this.encryptDebugSwitch = this.sixthView = materialSwitch;
        this.secondarySwitch = this.thirdView = materialSwitch2;
        this.primarySwitch = this.fourthView = materialSwitch3;
        this.passwordSwitch = this.seventhView = materialSwitch4;
    }

    /**
     * Start window: actionButton holds the privacy MaterialCheckBox; the three radio buttons mark the
     * page of the ViewPager2.
     */
    public ScreenBinding(RelativeLayout relativeLayout, Button button, MaterialCheckBox materialCheckBox, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, TextView textView, TextView textView2, ViewPager2 viewPager2) {
        this.header = this.firstView = button;
        // Five descriptive fields and actionButton all alias the one checkbox. So submitButton is
        // not a button here, and a listener set through any of them lands on the checkbox.
        this.submitButton = this.acceptCheckBox = this.privacyCheckBox = this.checkBox = this.actionButton = materialCheckBox;
        this.firstRadio = this.fifthView = radioButton;
        this.secondRadio = this.secondView = radioButton2;
        this.thirdRadio = this.sixthView = radioButton3;
        this.optionOne = this.thirdView = textView;
        // privacyError and errorText name the same TextView.
        this.privacyError = this.errorText = this.fourthView = textView2;
        // optionThree and seventhView hold the ViewPager2, not a text view.
        this.optionThree = this.seventhView = viewPager2;
    }

    /**
     * Fills only generic fields, and not in argument order: button3 goes to fifthView and the
     * LinearLayout to sixthView, while the edit text and the two input layouts fill secondView to
     * fourthView.
     */
    public ScreenBinding(ScrollView scrollView, Button button, Button button2, TextInputEditText textInputEditText, Button button3, LinearLayout linearLayout, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, AutoCompleteTextView autoCompleteTextView) {
        this.firstView = button;
        this.actionButton = button2;
        this.secondView = textInputEditText;
        this.fifthView = button3;
        this.sixthView = linearLayout;
        this.thirdView = textInputLayout;
        this.fourthView = textInputLayout2;
        this.seventhView = autoCompleteTextView;
    }

    /**
     * The two edit texts split between secondView and fifthView, and the radio buttons take
     * sixthView and seventhView.
     */
    public ScreenBinding(ScrollView scrollView, Button button, Button button2, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, RadioButton radioButton, RadioButton radioButton2) {
        this.firstView = button;
        this.actionButton = button2;
        this.secondView = textInputEditText;
        this.fifthView = textInputEditText2;
        this.thirdView = textInputLayout;
        this.fourthView = textInputLayout2;
        this.sixthView = radioButton;
        this.seventhView = radioButton2;
    }

    /**
     * The card itself is firstView. The ImageViews go to fifthView, secondView and sixthView, and
     * the ConstraintLayouts go to thirdView, fourthView and seventhView.
     */
    public ScreenBinding(MaterialCardView materialCardView, MaterialButton materialButton, ImageView imageView, ImageView imageView2, ImageView imageView3, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3) {
        this.firstView = materialCardView;
        this.actionButton = materialButton;
        this.fifthView = imageView;
        this.secondView = imageView2;
        this.sixthView = imageView3;
        this.thirdView = constraintLayout;
        this.fourthView = constraintLayout2;
        this.seventhView = constraintLayout3;
    }
}
