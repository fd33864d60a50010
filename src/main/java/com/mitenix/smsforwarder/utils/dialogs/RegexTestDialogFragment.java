/*
 * Lets the user enter a regular expression and a sample text to test it against, with a list of
 * regexes passed under "BUNDLE_KEY_REGEX". onCreateView requires four views but keeps only the
 * root, the cancel button and the two inputs in an InfoLayoutBinding. onViewCreated reads the list
 * and attaches the button listener only when the list is present. In every case it attaches a
 * RegexTestFocusListener to the regex input and a FormTextWatcher to the test input.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.auth.callback.ViewClickListener;

import app.filter.ViewFinder;

import app.filter.listeners.FormTextWatcher;

import app.ui.InfoLayoutBinding;

import app.ui.listeners.RegexTestFocusListener;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class RegexTestDialogFragment extends DialogFragment {
    public InfoLayoutBinding binding;
    /**
     * Starts as an empty list from the constructor. It becomes null only when arguments exist but
     * hold no list under the key.
     */
    public ArrayList regexes;

    public RegexTestDialogFragment() {
        this.regexes = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        try {
            Dialog dialog = this.requireDialog();
            dialog.requestWindowFeature(1);
        } catch (AndroidRuntimeException ex) {
            ApiUtils.logException(App.instance, ex);
        }
        Log.d("AppLog", "AddRuleDialogFragment() onCreateView() called.");

        // The root must be a ScrollView for the cast in the binding.
        View view = layoutInflater.inflate(2131492942, viewGroup, false);
        // id holds the resource being looked up, so the exception reports exactly which view was
        // missing.
        int id = R.id.cancelButton;
        Button cancelButton = (Button) ViewFinder.findView(id, view);
        if (cancelButton != null) {
            id = R.id.horizontal;
            LinearLayout horizontal = (LinearLayout) ViewFinder.findView(id, view);
            if (horizontal != null) {
                id = R.id.regexInput;
                TextInputEditText regexInput = (TextInputEditText) ViewFinder.findView(id, view);
                if (regexInput != null) {
                    id = R.id.testInput;
                    TextInputEditText testInput = (TextInputEditText) ViewFinder.findView(id, view);
                    if (testInput != null) {
                        // The horizontal layout is only checked for presence and is not kept in
                        // the binding.
                        binding = new InfoLayoutBinding((ScrollView) view, cancelButton, regexInput, testInput, 7);
                        return view;
                    }
                }
            }
        }

        // Reached only when one of the four lookups returned null.
        Resources resources = view.getResources();
        String existId = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(existId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view hierarchy.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Without arguments, regexes stays the empty list from the constructor, so no toast is
        // shown.
        if (getArguments() != null) {
            regexes = getArguments().getParcelableArrayList("BUNDLE_KEY_REGEX");
        }

        // A null list shows a toast and leaves the button without a listener, while both inputs
        // still get their listeners below.
        if (regexes == null) {
            App.instance.showToast(0, getString(2131951811));
        } else {
            ((Button) binding.firstView).setOnClickListener(new ViewClickListener(this, 12));
        }

        ((TextInputEditText) binding.secondView).setOnFocusChangeListener(new RegexTestFocusListener(this));
        ((TextInputEditText) binding.thirdView).addTextChangedListener(new FormTextWatcher(this, 3));
    }
}
