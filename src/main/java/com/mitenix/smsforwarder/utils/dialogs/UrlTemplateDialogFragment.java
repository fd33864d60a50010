/*
 * Shows a dialog for editing a URL template's request body and headers as JSON text. onCreateView
 * inflates the layout and builds the binding, and it fails on any missing required view.
 * onViewCreated replaces the default template with one parsed from the BUNDLE_KEY_TEMPLATE
 * argument when parsing succeeds. It then writes the body and headers into the two inputs as
 * indented JSON and attaches listeners to the three buttons. template and protectedHeaders are
 * public state kept on the fragment.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.ui.main.BaseDialogFragment;

import app.filter.ViewFinder;

import app.sms.mapper.OptionUrlTemplate;

import app.ui.listeners.UrlTemplateClickListener;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import app.ui.SevenViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mitenix.smsforwarder.App;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlTemplateDialogFragment extends BaseDialogFragment {

    public SevenViewBinding binding;

    /**
     * Holds header names in a list that starts with only Authorization.
     */
    public final ArrayList protectedHeaders = new ArrayList<>(Arrays.asList("Authorization"));

    /**
     * The default template, kept when the arguments hold none or the given one cannot be parsed.
     */
    public OptionUrlTemplate template = new OptionUrlTemplate();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }

        View view = inflater.inflate(2131492943, container, false);

        // every required child view must exist, otherwise the missing id is reported
        int id;
        // id is set before each lookup, so a break leaves it naming the first missing view.
        missingId: {
            id = 2131296425;
            MaterialButton saveButton = (MaterialButton) ViewFinder.findChildViewById(id, view);
            if (saveButton == null) {
                break missingId;
            }

            id = 2131296441;
            Button cancelButton = (Button) ViewFinder.findChildViewById(id, view);
            if (cancelButton == null) {
                break missingId;
            }

            id = 2131296465;
            MaterialButton resetButton = (MaterialButton) ViewFinder.findChildViewById(id, view);
            if (resetButton == null) {
                break missingId;
            }

            id = 2131297125;
            TextInputLayout bodyLayout = (TextInputLayout) ViewFinder.findChildViewById(id, view);
            if (bodyLayout == null) {
                break missingId;
            }

            id = 2131297128;
            TextInputLayout headersLayout = (TextInputLayout) ViewFinder.findChildViewById(id, view);
            if (headersLayout == null) {
                break missingId;
            }

            id = 2131297136;
            TextInputEditText bodyInput = (TextInputEditText) ViewFinder.findChildViewById(id, view);
            if (bodyInput == null) {
                break missingId;
            }

            id = 2131297138;
            TextInputEditText headersInput = (TextInputEditText) ViewFinder.findChildViewById(id, view);
            if (headersInput == null) {
                break missingId;
            }

            // The layout's root must be a ConstraintLayout, and the binding receives its views as
            // general View types.
            ConstraintLayout root = (ConstraintLayout) view;
            binding = new SevenViewBinding((ViewGroup) root, (Button) saveButton, (View) cancelButton, (View) resetButton,
                    (View) bodyLayout, (View) headersLayout, (View) bodyInput, (View) headersInput);
            return root;
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (getArguments() != null) {
            String value = getArguments().getString("BUNDLE_KEY_TEMPLATE");

            try {
                // Passing the text through JSONObject first makes malformed JSON fail before any
                // template is built, and the constructor then receives the re-serialized JSON
                // string.
                OptionUrlTemplate parsed = new OptionUrlTemplate("OPTION_URL_TEMPLATE", new JSONObject(value).toString(), 0);

                // loadValue runs before the assignment, so if it throws one of the caught
                // exceptions the earlier template is kept.
                parsed.loadValue();

                template = parsed;
            } catch (JSONException | NullPointerException e) {
                // a missing or malformed template keeps the default one
            }
        }

        // The body is shown with two-space indentation, and the field is set to empty if it cannot
        // be rendered.
        try {
            ((TextInputEditText) binding.f).setText(template.bodyJson.toString(2));
        } catch (JSONException e) {
            ((TextInputEditText) binding.f).setText("");
        }

        // If the headers are absent or cannot be rendered, the input is not filled, and the layout
        // instead shows an example Authorization header as placeholder text.
        try {
            ((TextInputEditText) binding.g).setText(template.headersJson.toString(2));
        } catch (JSONException | NullPointerException e) {
            try {
                ((TextInputLayout) binding.e).setPlaceholderText(new JSONObject("{\"Authorization\": \"Bearer <access_token>\"}").toString(2));
            } catch (JSONException ex) {
                // the placeholder is optional
            }
        }

        ((MaterialButton) binding.a).setOnClickListener(new UrlTemplateClickListener(this, 0));
        ((MaterialButton) binding.c).setOnClickListener(new UrlTemplateClickListener(this, 1));
        ((MaterialButton) binding.c).setEnabled(true);

        ((Button) binding.b).setOnClickListener(new UrlTemplateClickListener(this, 2));
    }
}
