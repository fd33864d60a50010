package app.ui;

import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the filter editor's name and options page (FragmentNewFilterName).
 */
public final class FragmentNewFilterNameBinding {
    public final ScrollView root;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final AutoCompleteTextView simSpinner;
    public final MaterialSwitch delaySwitch, historySwitch, incomingSwitch, mmsIncomingSwitch, mmsOutgoingSwitch,
            notificationSwitch, otpSwitch, outgoingSwitch, roamingSwitch, scheduleSwitch;

    public FragmentNewFilterNameBinding(ScrollView root, TextInputEditText nameInput, TextInputLayout nameLayout,
            AutoCompleteTextView simSpinner, MaterialSwitch delaySwitch, MaterialSwitch historySwitch,
            MaterialSwitch incomingSwitch, MaterialSwitch mmsIncomingSwitch, MaterialSwitch mmsOutgoingSwitch,
            MaterialSwitch notificationSwitch, MaterialSwitch otpSwitch, MaterialSwitch outgoingSwitch,
            MaterialSwitch roamingSwitch, MaterialSwitch scheduleSwitch) {
        this.root = root;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.simSpinner = simSpinner;
        this.delaySwitch = delaySwitch;
        this.historySwitch = historySwitch;
        this.incomingSwitch = incomingSwitch;
        this.mmsIncomingSwitch = mmsIncomingSwitch;
        this.mmsOutgoingSwitch = mmsOutgoingSwitch;
        this.notificationSwitch = notificationSwitch;
        this.otpSwitch = otpSwitch;
        this.outgoingSwitch = outgoingSwitch;
        this.roamingSwitch = roamingSwitch;
        this.scheduleSwitch = scheduleSwitch;
    }
}
