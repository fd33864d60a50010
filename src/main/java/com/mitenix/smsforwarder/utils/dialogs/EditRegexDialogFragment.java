/*
 * Shows a dialog for editing one Regex passed in the arguments: a find text, a replace text, and a
 * choice of whether to replace all matches. onCreateView builds a DialogEditRegexBinding after
 * checking every required child view. onViewCreated copies the Regex into the views, then attaches
 * RegexTextWatcher and RegexClickListener instances that hold this fragment and work on its public
 * regex field.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import com.mitenix.smsforwarder.databinding.DialogEditRegexBinding;

import api.ApiUtils;

import app.filter.ViewFinder;

import app.ui.ScreenBinding;

import app.ui.listeners.RegexClickListener;
import app.ui.listeners.RegexTextWatcher;

import model.Regex;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EditRegexDialogFragment extends DialogFragment
{

    public @Nullable
    DialogEditRegexBinding binding;

    /**
     * Starts as an empty Regex, which is kept when the fragment has no arguments at all; it is
     * replaced from the bundle only when arguments exist.
     */
    public Regex regex = new Regex();

    /**
     * The framework recreates dialog fragments through this public no-argument constructor, so any
     * input must come from the arguments bundle.
     */
    public EditRegexDialogFragment() {

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }

        Log.d("FORWARDER", "AddRuleDialogFragment() onCreateView() called.");

        View itemView = inflater.inflate(2131492925, container, false);

        // Look up every required child view; the first missing one is reported below
        int missingId = 2131296413;
        // missingId is set before each lookup, so the thrown message names the first view found
        // missing; 2131296525 is checked for presence only and not kept.
        lookup: {
            Button firstButton = (Button) ViewFinder.findChild(missingId, itemView);
            if (firstButton == null) break lookup;

            missingId = 2131296425;
            Button secondButton = (Button) ViewFinder.findChild(missingId, itemView);
            if (secondButton == null) break lookup;

            missingId = 2131296525;
            if ((LinearLayout) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296582;
            TextInputEditText findingInput = (TextInputEditText) ViewFinder.findChild(missingId, itemView);
            if (findingInput == null) break lookup;

            missingId = 2131296586;
            TextInputEditText replaceInput = (TextInputEditText) ViewFinder.findChild(missingId, itemView);
            if (replaceInput == null) break lookup;

            missingId = 2131296914;
            TextInputLayout findingLayout = (TextInputLayout) ViewFinder.findChild(missingId, itemView);
            if (findingLayout == null) break lookup;

            missingId = 2131296915;
            TextInputLayout replaceLayout = (TextInputLayout) ViewFinder.findChild(missingId, itemView);
            if (replaceLayout == null) break lookup;

            missingId = 2131296954;
            RadioButton firstRadio = (RadioButton) ViewFinder.findChild(missingId, itemView);
            if (firstRadio == null) break lookup;

            missingId = 2131296956;
            RadioButton secondRadio = (RadioButton) ViewFinder.findChild(missingId, itemView);
            if (secondRadio == null) break lookup;

            // The inflated root must be a ScrollView, or this cast throws ClassCastException.
            ScrollView rootView = (ScrollView) itemView;
            binding = new DialogEditRegexBinding(rootView, firstButton, secondButton, findingInput, replaceInput,
                    findingLayout, replaceLayout, firstRadio, secondRadio);

            return rootView;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no views after its view is destroyed.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments() != null) {
            // When arguments exist but lack "BUNDLE_KEY_REGEX", getParcelable yields null and the
            // check below stops setup.
            regex = getArguments().getParcelable("BUNDLE_KEY_REGEX");
        }

        // On a null Regex the dialog stays open with unfilled views and no listeners; only a short
        // toast is shown.
        if(regex == null) {
            App.instance.showToast(Toast.LENGTH_SHORT, getString(2131951811));
            return;
        }

        ((RadioButton) binding.seventhView).setChecked(regex.isReplaceAll);
        ((RadioButton) binding.eighthView).setChecked(!regex.isReplaceAll);

        ((TextInputEditText) binding.thirdView).setText(regex.findingText);

        ((TextInputEditText) binding.sixthView).setText(regex.replaceText);

        ((TextInputEditText) binding.thirdView).addTextChangedListener(new RegexTextWatcher(this, 0));

        ((TextInputEditText) binding.sixthView).addTextChangedListener(new RegexTextWatcher(this, 1));

        ((Button) binding.firstView).setOnClickListener(new RegexClickListener(this, 0));

        // As with the text watchers above, all listeners are attached only after the radios and
        // inputs are filled from regex, so that initial filling reaches none of them. The integer
        // argument is what tells paired listeners apart.
        binding.secondView.setOnClickListener(new RegexClickListener(this, 1));
    }
}
