package app.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds typed references to the main screen's views. Every field is final and set once by the
 * constructor.
 */
public final class MainScreenBinding {
    public final Button actionOne;
    public final Button actionTwo;
    public final Button actionThree;
    public final Button actionFour;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final LinearLayout fourthRow;
    public final Button actionFive;
    public final Button actionSix;
    public final Button actionSeven;
    public final Button actionEight;
    public final Button actionNine;
    public final Button actionTen;
    public final Button actionEleven;
    public final Button actionTwelve;
    public final Button actionThirteen;
    public final Button actionFourteen;
    public final MaterialButton submitButton;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    public final LinearLayout sectionFive;
    public final LinearLayout sectionSix;
    public final LinearLayout sectionSeven;
    public final LinearLayout sectionEight;
    public final LinearLayout sectionNine;
    public final LinearLayout sectionTen;
    public final LinearLayout sectionEleven;
    public final ConstraintLayout itemCardOne;
    public final ConstraintLayout itemCardTwo;
    public final ConstraintLayout itemCardThree;
    public final ConstraintLayout itemCardFour;
    public final LinearLayout labelForAutoText;
    public final TextInputLayout selectionLayout;
    public final MaterialAutoCompleteTextView selectionField;
    public final TextView label;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;

    /**
     * The parameter list is positional, and many neighbouring parameters share a type. Swapping
     * two buttons or two layouts still compiles but binds the wrong views, so argument order must
     * follow this signature exactly. No argument is checked for null; a null view is stored as is.
     */
    public MainScreenBinding(ScrollView scrollView, Button button, Button button2, Button button3, Button button4, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, Button button5, Button button6, Button button7, Button button8, Button button9, Button button10, Button button11, Button button12, Button button13, Button button14, MaterialButton materialButton, CircularProgressIndicator circularProgressIndicator, CircularProgressIndicator circularProgressIndicator2, CircularProgressIndicator circularProgressIndicator3, CircularProgressIndicator circularProgressIndicator4, CircularProgressIndicator circularProgressIndicator5, CircularProgressIndicator circularProgressIndicator6, CircularProgressIndicator circularProgressIndicator7, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12, LinearLayout linearLayout13, LinearLayout linearLayout14, LinearLayout linearLayout15, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, LinearLayout linearLayout16, TextInputLayout textInputLayout, MaterialAutoCompleteTextView autoCompleteTextView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15) {
        // First group: four buttons, then four row layouts.
        this.actionOne = button;
        this.actionTwo = button2;
        this.actionThree = button3;
        this.actionFour = button4;
        this.firstRow = linearLayout;
        this.secondRow = linearLayout2;
        this.thirdRow = linearLayout3;
        this.fourthRow = linearLayout4;
        // Ten more buttons, then the MaterialButton used as submitButton.
        this.actionFive = button5;
        this.actionSix = button6;
        this.actionSeven = button7;
        this.actionEight = button8;
        this.actionNine = button9;
        this.actionTen = button10;
        this.actionEleven = button11;
        this.actionTwelve = button12;
        this.actionThirteen = button13;
        this.actionFourteen = button14;
        this.submitButton = materialButton;
        // Eleven section layouts, bound in argument order.
        this.sectionOne = linearLayout5;
        this.sectionTwo = linearLayout6;
        this.sectionThree = linearLayout7;
        this.sectionFour = linearLayout8;
        this.sectionFive = linearLayout9;
        this.sectionSix = linearLayout10;
        this.sectionSeven = linearLayout11;
        this.sectionEight = linearLayout12;
        this.sectionNine = linearLayout13;
        this.sectionTen = linearLayout14;
        this.sectionEleven = linearLayout15;
        // Four ConstraintLayout item cards.
        this.itemCardOne = constraintLayout;
        this.itemCardTwo = constraintLayout2;
        this.itemCardThree = constraintLayout3;
        this.itemCardFour = constraintLayout4;
        // The selection group: an outer LinearLayout, its TextInputLayout and the auto-complete
        // field inside it.
        this.labelForAutoText = linearLayout16;
        this.selectionLayout = textInputLayout;
        this.selectionField = autoCompleteTextView;
        this.label = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView4;
        this.fourthLabel = textView5;
    }
}
