/*
 * Shows a dialog for editing one Rule from the arguments: its text, whether it includes or
 * excludes matches, and whether the text is a regular expression. onCreateView checks the required
 * views and builds a DialogEditRuleBinding. onViewCreated fills the views from the Rule, then
 * attaches RuleCheckedListener and RuleClickListener instances that hold this fragment.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import com.mitenix.smsforwarder.databinding.DialogEditRuleBinding;

import api.ApiUtils;

import app.filter.ViewFinder;

import app.ui.OAuthToken;

import model.Rule;

import app.ui.listeners.RuleCheckedListener;
import app.ui.listeners.RuleClickListener;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.google.android.material.textfield.TextInputEditText;

public class EditRuleDialogFragment extends DialogFragment
{

    public @Nullable
    DialogEditRuleBinding binding;

    /**
     * This default Rule is kept only when the fragment has no arguments; otherwise it is replaced
     * from the bundle, possibly by null.
     */
    public Rule rule = new Rule();

    /**
     * Points to the same object as rule, not a copy, so a change made through either field shows
     * through both.
     */
    public Rule selectedRule;

    /**
     * The framework recreates the fragment through this no-argument constructor, so the Rule must
     * arrive in the arguments.
     */
    public EditRuleDialogFragment() {

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }

        Log.d("FORWARDER", "AddRuleDialogFragment() onCreateView() called.");

        View itemView = inflater.inflate(2131492926, container, false);

        // Look up every required child view; the first missing one is reported below
        int missingId = 2131296413;
        // missingId always holds the id being looked up, so a break reports that view; 2131296525
        // is checked for presence only.
        lookup: {
            Button firstButton = (Button) ViewFinder.findChild(missingId, itemView);
            if (firstButton == null) break lookup;

            missingId = 2131296425;
            Button secondButton = (Button) ViewFinder.findChild(missingId, itemView);
            if (secondButton == null) break lookup;

            missingId = 2131296525;
            if ((LinearLayout) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296615;
            TextInputEditText ruleInput = (TextInputEditText) ViewFinder.findChild(missingId, itemView);
            if (ruleInput == null) break lookup;

            missingId = 2131296955;
            RadioButton firstRadio = (RadioButton) ViewFinder.findChild(missingId, itemView);
            if (firstRadio == null) break lookup;

            missingId = 2131296957;
            RadioButton secondRadio = (RadioButton) ViewFinder.findChild(missingId, itemView);
            if (secondRadio == null) break lookup;

            missingId = 2131297099;
            Switch regexToggle = (Switch) ViewFinder.findChild(missingId, itemView);
            if (regexToggle == null) break lookup;

            // The inflated root must be a ScrollView, or this cast throws ClassCastException.
            ScrollView rootView = (ScrollView) itemView;
            binding = new DialogEditRuleBinding(rootView, firstButton, secondButton, ruleInput, firstRadio, secondRadio, regexToggle);

            return rootView;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments() != null) {
            rule = getArguments().getParcelable("BUNDLE_KEY_RULE");
        }

        // On null the toast is shown and setup stops, leaving the dialog open with empty views and
        // no listeners.
        if(rule == null) {
            App.instance.showToast(Toast.LENGTH_SHORT, getString(2131951811));
            return;
        }

        selectedRule = rule;

        ((TextInputEditText) binding.ruleTextInput).setText(rule.text);

        // Exactly one radio is checked here: includeRadio when including is true, excludeRadio
        // otherwise. These states and the switch state are set before their listeners are
        // attached, so they fire no RuleCheckedListener callback; only includeRadio gets a
        // checked-listener.
        if(rule.including)
            ((RadioButton) binding.includeRadio).setChecked(true);
        else
            ((RadioButton) binding.excludeRadio).setChecked(true);

        ((RadioButton) binding.includeRadio).setOnCheckedChangeListener(new RuleCheckedListener(this, 0));

        ((Switch) binding.regexSwitch).setChecked(rule.isRegex);
        ((Switch) binding.regexSwitch).setOnCheckedChangeListener(new RuleCheckedListener(this, 1));

        ((Button) binding.firstButton).setOnClickListener(new RuleClickListener(this, 0));

        ((Button) binding.secondButton).setOnClickListener(new RuleClickListener(this, 1));
    }
}
