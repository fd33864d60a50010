/*
 * Fills the main screen's view fields from two sources: constructor arguments for most of them and
 * id lookups under the root ScrollView for the rest. Argument positions do not follow field names,
 * so the assignments are the only map from argument to field. Three loading fields end up sharing
 * one view.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.smsforwarder.R;

/**
 * Holds typed references to the main screen's views. Every field is final and set once by the
 * constructor, under the names of their view ids.
 */
public final class MainScreenBinding {
    /**
     * The ScrollView that every id lookup below searches beneath.
     */
    public final ScrollView root;
    public final Button firstButton, secondButton, thirdButton, fourthButton;
    public final Button actionOne, actionTwo, actionThree, actionFour, actionFive, actionSix, actionSeven, actionEight, actionNine, actionTen;
    public final MaterialButton submitButton;
    public final View rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowSeven, rowEight, rowNine, rowTen, rowEleven,
            rowTwelve, rowThirteen, rowFourteen, rowFifteen, rowSixteen;
    /**
     * Typed as View, so callers must cast to reach layout- or widget-specific methods.
     */
    public final View emailInput, layoutError, layoutLoading, layoutOrder, layoutRestore, layoutSubscriptions, progressLoading,
            defaultOptionLayout, secondOptionLayout, thirdOptionLayout;
    public final MaterialAutoCompleteTextView cityInput;
    public final TextView labelOne, labelTitle, status;

    public MainScreenBinding(ScrollView scrollView, Button button, Button button2, Button button3, Button button4, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, Button button5, Button button6, Button button7, Button button8, Button button9, Button button10, Button button11, Button button12, Button button13, Button button14, MaterialButton materialButton, CircularProgressIndicator circularProgressIndicator, CircularProgressIndicator circularProgressIndicator2, CircularProgressIndicator circularProgressIndicator3, CircularProgressIndicator circularProgressIndicator4, CircularProgressIndicator circularProgressIndicator5, CircularProgressIndicator circularProgressIndicator6, CircularProgressIndicator circularProgressIndicator7, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12, LinearLayout linearLayout13, LinearLayout linearLayout14, LinearLayout linearLayout15, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, LinearLayout linearLayout16, TextInputLayout textInputLayout, MaterialAutoCompleteTextView autoCompleteTextView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15) {
        this.root = scrollView;
        // button goes to fourthButton and button4 to firstButton, while button2 and button3 match
        // secondButton and thirdButton.
        this.fourthButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.firstButton = button4;
        // button5 to button13 fill actionTwo to actionTen in order, and button14 fills actionOne.
        this.actionTwo = button5;
        this.actionThree = button6;
        this.actionFour = button7;
        this.actionFive = button8;
        this.actionSix = button9;
        this.actionSeven = button10;
        this.actionEight = button11;
        this.actionNine = button12;
        this.actionTen = button13;
        this.actionOne = button14;
        this.submitButton = materialButton;
        // linearLayout5 to linearLayout11 fill rowFive, rowSeven, rowNine and rowTen to
        // rowThirteen. Rows six, eight, fourteen and sixteen come from lookups.
        this.rowFive = linearLayout5;
        this.rowSeven = linearLayout6;
        this.rowNine = linearLayout7;
        this.rowTen = linearLayout8;
        this.rowEleven = linearLayout9;
        this.rowTwelve = linearLayout10;
        this.rowThirteen = linearLayout11;
        // The ConstraintLayouts fill rowOne to rowFour in order.
        this.rowOne = constraintLayout;
        this.rowTwo = constraintLayout2;
        this.rowThree = constraintLayout3;
        this.rowFour = constraintLayout4;
        this.rowFifteen = linearLayout16;
        this.cityInput = autoCompleteTextView;
        // labelTitle takes textView4 and status takes textView5, while labelOne comes from a
        // lookup.
        this.labelTitle = textView4;
        this.status = textView5;
        // Views the constructor is not given are found in the same layout by id.
        this.rowSix = scrollView.findViewById(R.id.rowSix);
        this.rowEight = scrollView.findViewById(R.id.rowEight);
        this.rowFourteen = scrollView.findViewById(R.id.rowFourteen);
        this.rowSixteen = scrollView.findViewById(R.id.rowSixteen);
        this.emailInput = scrollView.findViewById(R.id.emailInput);
        this.labelOne = scrollView.findViewById(R.id.labelOne);
        this.layoutError = scrollView.findViewById(R.id.layoutError);
        this.layoutOrder = scrollView.findViewById(R.id.layoutOrder);
        this.layoutSubscriptions = scrollView.findViewById(R.id.layoutSubscriptions);
        // The loading state is one view: rowFourteen, with its spinner and text, which loadOrder
        // shows and the order's answer hides.
        this.layoutLoading = this.progressLoading = this.rowFourteen;
        this.layoutRestore = scrollView.findViewById(R.id.layoutRestore);
        this.defaultOptionLayout = scrollView.findViewById(R.id.defaultOptionLayout);
        this.secondOptionLayout = scrollView.findViewById(R.id.secondOptionLayout);
        this.thirdOptionLayout = scrollView.findViewById(R.id.thirdOptionLayout);
    }
}
