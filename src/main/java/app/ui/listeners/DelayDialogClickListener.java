/*
 * Handles the two buttons of the delay dialog. Mode 0 only closes it, and any other mode saves the
 * entered delay window onto the filter being edited and then closes it. The saved value is a JSON
 * string under the OPTION_DELAY key, which DelayOptionDialogFragment reads back to prefill the
 * same fields the next time it opens.
 */
package app.ui.listeners;

import android.text.Editable;
import android.view.View;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import model.Filter2;
import org.json.JSONException;
import org.json.JSONObject;

public final class DelayDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final DelayOptionDialogFragment fragment;

    public DelayDialogClickListener(DelayOptionDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                DelayOptionDialogFragment fragment = this.fragment;
                // With no parent filter screen attached, nothing is saved and the dialog just
                // closes.
                if (fragment.filterFragment != null) {
                    boolean isActive = ((MaterialSwitch) fragment.binding.e).isChecked();
                    Editable fromText = ((TextInputEditText) fragment.binding.c).getText();
                    Objects.requireNonNull(fromText);
                    // Parsing relies on validateDelays having kept this button disabled until both
                    // fields are non-empty and to is not below from.
                    long from = Long.parseLong(fromText.toString());
                    Editable toText = ((TextInputEditText) fragment.binding.d).getText();
                    Objects.requireNonNull(toText);
                    long to = Long.parseLong(toText.toString());
                    Filter2 filter = fragment.filterFragment.currentFilter();
                    // For from 5, to 30 and the switch on, this builds
                    // {"from":5,"to":30,"isActive":true}, which is stored as its string form.
                    JSONObject delay = new JSONObject();
                    try {
                        delay.put("from", from);
                        delay.put("to", to);
                        delay.put("isActive", isActive);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    filter.setOption("OPTION_DELAY", delay.toString());
                    FragmentNewFilterName filterFragment = fragment.filterFragment;
                    boolean isActiveNow = ((MaterialSwitch) fragment.binding.e).isChecked();
                    // Mirrors the dialog's switch onto the parent screen's delay switch, so both
                    // show the same state after saving.
                    filterFragment.binding.delaySwitch.setChecked(isActiveNow);
                    App.instance.showToast(0, fragment.getString(R.string.toastSuccessfulSave));
                }
                // Reached in both branches, so the dialog closes whether or not anything was
                // saved.
                fragment.dismiss();
                return;
        }
    }

}
