/*
 * Dialog for editing a filter's delay window, made of a from number, a to number and an on/off
 * switch. onCreateView inflates and binds the layout. onViewCreated fills the fields from the
 * parent filter's OPTION_DELAY JSON, then wires DelayTextWatcher to both text fields and
 * DelayDialogClickListener to both buttons. Each edit reruns validateDelays, which enables saving
 * only for a valid range, and the save listener writes the values back to the filter. onDestroy
 * drops the binding and the parent link.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.SevenViewBinding;
import androidx.fragment.app.DialogFragment;

import api.ApiUtils;
import app.filter.ViewFinder;
import app.sms.mapper.ForwardOption;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import model.DelayWindow;
import org.json.JSONException;
import org.json.JSONObject;

public class DelayOptionDialogFragment
        extends DialogFragment {
    /**
     * Set in onCreateView and cleared in onDestroy; the static validator and the listeners reach
     * the views only through this field.
     */
    public SevenViewBinding binding;
    /**
     * Parent filter screen; while it is null the dialog neither prefills the fields nor saves
     * anything.
     */
    public FragmentNewFilterName filterFragment;

    /**
     * Recomputes the save button state and the field errors from the two text fields; it is called
     * after every edit in either field.
     */
    public static void validateDelays(DelayOptionDialogFragment fragment) {
        if (((TextInputEditText) fragment.binding.c).getText() == null || ((TextInputEditText) fragment.binding.d).getText() == null) {
            return;
        }
        ((Button) fragment.binding.a).setEnabled(false);
        if (!String.valueOf(((TextInputEditText) fragment.binding.c).getText()).isEmpty() && !String.valueOf(((TextInputEditText) fragment.binding.d).getText()).isEmpty()) {
            // From 10 and to 5 puts errors on both layouts and leaves saving off; from 5 with to 5
            // or to 10 clears the errors and enables saving.
            if (Long.parseLong(String.valueOf(((TextInputEditText) fragment.binding.d).getText())) < Long.parseLong(String.valueOf(((TextInputEditText) fragment.binding.c).getText()))) {
                ((TextInputLayout) fragment.binding.f).setError(fragment.getString(R.string.dialogMessageFromError));
                ((TextInputLayout) fragment.binding.f).setErrorEnabled(true);
                ((TextInputLayout) fragment.binding.g).setError(fragment.getString(R.string.dialogMessageToError));
                ((TextInputLayout) fragment.binding.g).setErrorEnabled(true);
            } else {
                ((TextInputLayout) fragment.binding.f).setErrorEnabled(false);
                ((TextInputLayout) fragment.binding.g).setErrorEnabled(false);
                ((Button) fragment.binding.a).setEnabled(true);
            }
        } else {
            // Each empty field gets its own error, so clearing only one field flags only that one.
            if (String.valueOf(((TextInputEditText) fragment.binding.c).getText()).isEmpty()) {
                ((TextInputLayout) fragment.binding.f).setError(fragment.getString(R.string.dialogMessageEmptyError));
                ((TextInputLayout) fragment.binding.f).setErrorEnabled(true);
            }
            if (String.valueOf(((TextInputEditText) fragment.binding.d).getText()).isEmpty()) {
                ((TextInputLayout) fragment.binding.g).setError(fragment.getString(R.string.dialogMessageEmptyError));
                ((TextInputLayout) fragment.binding.g).setErrorEnabled(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Requesting a window feature fails once content exists, so the exception is logged
            // instead of stopping the dialog from opening.
            requireDialog().requestWindowFeature(1);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }
        View view = inflater.inflate(R.layout.dialog_option_delay, container, false);
        // i always holds the id of the view about to be looked up, so if a lookup returns null the
        // exception below names exactly that view.
        int i = R.id.dialog_option_delay_button_cancel;
        Button buttonCancel = (Button) ViewFinder.findChildViewById(R.id.dialog_option_delay_button_cancel, view);
        if (buttonCancel != null) {
            i = R.id.dialog_option_delay_button_ok;
            Button buttonOk = (Button) ViewFinder.findChildViewById(R.id.dialog_option_delay_button_ok, view);
            if (buttonOk != null) {
                i = R.id.dialog_option_delay_confirm_buttons;
                if (((LinearLayout) ViewFinder.findChildViewById(R.id.dialog_option_delay_confirm_buttons, view)) != null) {
                    i = R.id.dialog_option_delay_edit_from;
                    TextInputEditText editFrom = (TextInputEditText) ViewFinder.findChildViewById(R.id.dialog_option_delay_edit_from, view);
                    if (editFrom != null) {
                        i = R.id.dialog_option_delay_edit_to;
                        TextInputEditText editTo = (TextInputEditText) ViewFinder.findChildViewById(R.id.dialog_option_delay_edit_to, view);
                        if (editTo != null) {
                            i = R.id.dialog_option_delay_switch;
                            MaterialSwitch optionDelaySwitch = (MaterialSwitch) ViewFinder.findChildViewById(R.id.dialog_option_delay_switch, view);
                            if (optionDelaySwitch != null) {
                                i = R.id.dialog_option_delay_text_from;
                                TextInputLayout textFrom = (TextInputLayout) ViewFinder.findChildViewById(R.id.dialog_option_delay_text_from, view);
                                if (textFrom != null) {
                                    i = R.id.dialog_option_delay_text_to;
                                    TextInputLayout textTo = (TextInputLayout) ViewFinder.findChildViewById(R.id.dialog_option_delay_text_to, view);
                                    if (textTo != null) {
                                        i = R.id.textView42;
                                        if (((TextView) ViewFinder.findChildViewById(R.id.textView42, view)) != null) {
                                            i = R.id.textView45;
                                            if (((TextView) ViewFinder.findChildViewById(R.id.textView45, view)) != null) {
                                                // The root is kept in the binding only when every
                                                // required child is found; the two text views are
                                                // checked for presence but not stored.
                                                ScrollView root = (ScrollView) view;
                                                this.binding = new SevenViewBinding(root, buttonOk, buttonCancel, editFrom, editTo, optionDelaySwitch, textFrom, textTo);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the remembered id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references so the dialog no longer holds its view tree or the parent screen
        // once destroyed.
        this.binding = null;
        this.filterFragment = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentNewFilterName fragmentNewFilterName = this.filterFragment;
        if (fragmentNewFilterName != null) {
            // The stored value is a JSON string with from, to and isActive, the same shape that
            // DelayDialogClickListener writes.
            ForwardOption option = fragmentNewFilterName.currentFilter().findOption("OPTION_DELAY");
            try {
                // The fields are filled before the watchers are added below, so prefilling does
                // not trigger validateDelays.
                DelayWindow data = new DelayWindow(new JSONObject(option.value));
                ((MaterialSwitch) this.binding.e).setChecked(data.isActive);
                ((TextInputEditText) this.binding.c).setText(String.valueOf(data.from));
                ((TextInputEditText) this.binding.d).setText(String.valueOf(data.to));
            } catch (JSONException e) {
                // Malformed stored JSON is rethrown unchecked, so the dialog stops instead of
                // opening with empty fields.
                throw new RuntimeException(e);
            }
        }
        ((TextInputEditText) this.binding.c).addTextChangedListener(new DelayTextWatcher(this, 0));
        ((TextInputEditText) this.binding.d).addTextChangedListener(new DelayTextWatcher(this, 1));
        ((Button) this.binding.b).setOnClickListener(new DelayDialogClickListener(this, 0));
        ((Button) this.binding.a).setOnClickListener(new DelayDialogClickListener(this, 1));
    }

}
