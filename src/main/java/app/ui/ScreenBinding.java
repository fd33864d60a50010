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
 * One field set serves five layouts. Which widget each field holds depends on the constructor
 * used, so field names carry no fixed meaning. Only the first and last constructors store their
 * root view: the ScrollView goes in fifthView and the card goes in firstView.
 */
public final class ScreenBinding {
    public final View firstView;
    public final Button actionButton;
    public final View fifthView;
    public final View secondView;
    public final View sixthView;
    public final View thirdView;
    public final View fourthView;
    public final View seventhView;

    /**
     * Root ScrollView becomes fifthView. The two buttons are followed by a list and four switches.
     */
    public ScreenBinding(ScrollView scrollView, Button button, Button button2, RecyclerView recyclerView, MaterialSwitch materialSwitch, MaterialSwitch materialSwitch2, MaterialSwitch materialSwitch3, MaterialSwitch materialSwitch4) {
        this.fifthView = scrollView;
        this.firstView = button;
        this.actionButton = button2;
        this.secondView = recyclerView;
        this.sixthView = materialSwitch;
        this.thirdView = materialSwitch2;
        this.fourthView = materialSwitch3;
        this.seventhView = materialSwitch4;
    }

    /**
     * actionButton holds a MaterialCheckBox here. The three radio buttons go to fifthView,
     * secondView and sixthView.
     */
    public ScreenBinding(RelativeLayout relativeLayout, Button button, MaterialCheckBox materialCheckBox, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, TextView textView, TextView textView2, ViewPager2 viewPager2) {
        this.firstView = button;
        this.actionButton = materialCheckBox;
        this.fifthView = radioButton;
        this.secondView = radioButton2;
        this.sixthView = radioButton3;
        this.thirdView = textView;
        this.fourthView = textView2;
        this.seventhView = viewPager2;
    }

    /**
     * The third button goes to fifthView rather than to a button-typed field.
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
     * The two edit texts go to secondView and fifthView. The two radio buttons fill sixthView and
     * seventhView.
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
     * The card root is firstView. actionButton is a MaterialButton, followed by three images and
     * three constraint layouts.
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
