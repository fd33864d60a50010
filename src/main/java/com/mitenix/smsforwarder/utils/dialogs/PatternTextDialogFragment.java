/*
 * Edits a text template's subject and body and shows a live preview, rendered against a fixed
 * sample message. onViewCreated reads the template string and type from the arguments, builds an
 * OptionTextTemplate, wires the cancel and save listeners and one shared FormTextWatcher on both
 * inputs, then calls refreshPreview. refreshPreview copies the input text into the template's
 * fields and JSON, builds the messages from the sample, and renders the subject and body results
 * as HTML. onDestroyView removes any queued runs of updateRunnable from handler.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import com.mitenix.smsforwarder.databinding.DialogTemplateTextBinding;

import api.ApiUtils;

import app.filter.ViewFinder;

import app.filter.listeners.FormTextWatcher;

import app.ui.OAuthToken;

import app.rx.observable.UiRunnable;

import app.ui.listeners.PatternTextClickListener;

import app.sms.mapper.OptionTextTemplate;

import model.Message2;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Date;

import org.json.JSONException;

public class PatternTextDialogFragment extends DialogFragment {
    public DialogTemplateTextBinding binding;
    /**
     * Built in onViewCreated from the argument string; it stays null when the arguments or the
     * string are missing.
     */
    public OptionTextTemplate template;
    /**
     * Fixed input for the preview, created once per onViewCreated.
     */
    public Message2 sampleMessage;

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler();
    public UiRunnable updateRunnable;
    /**
     * Whether the template's type uses a subject, which keeps the subject fields visible.
     */
    public boolean fieldsVisible = true;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            // The exception from requesting a feature too late is logged, and inflation goes on.
            this.requireDialog().requestWindowFeature(1);
        } catch (AndroidRuntimeException ex) {
            ApiUtils.logException(App.instance, ex);
        }

        // The root is used as a ScrollView, so the layout's root must be one.
        View view = layoutInflater.inflate(2131492941, viewGroup, false);
        // id names the view under lookup, so the thrown message identifies the first missing view.
        int id = R.id.cancelButton;
        Button cancelButton = (Button) ViewFinder.findView(id, view);
        if (cancelButton != null) {
            id = R.id.saveButton;
            Button saveButton = (Button) ViewFinder.findView(id, view);
            if (saveButton != null) {
                // Only the cast root is returned and bound; the cast fails if the root is not a
                // ScrollView.
                ScrollView rootView = (ScrollView) view;
                id = R.id.bodyInput;
                TextInputEditText bodyInput = (TextInputEditText) ViewFinder.findView(id, view);
                if (bodyInput != null) {
                    id = R.id.subjectInput;
                    TextInputEditText subjectInput = (TextInputEditText) ViewFinder.findView(id, view);
                    if (subjectInput != null) {
                        id = R.id.bodyPreview;
                        TextView bodyPreview = (TextView) ViewFinder.findView(id, view);
                        if (bodyPreview != null) {
                            id = R.id.subjectPreview;
                            TextView subjectPreview = (TextView) ViewFinder.findView(id, view);
                            if (subjectPreview != null) {
                                binding = new DialogTemplateTextBinding(rootView, cancelButton, saveButton, bodyInput, subjectInput, bodyPreview, subjectPreview);
                                return rootView;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the six lookups returned null.
        Resources resources = view.getResources();
        String existId = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(existId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes any pending posts of updateRunnable, so none run after the view is gone.
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        if (getArguments() != null) {
            String string = getArguments().getString("BUNDLE_KEY_TEMPLATE");
            // getInt returns 0 when the key is absent, which hides the subject fields.
            int type = getArguments().getInt("BUNDLE_KEY_TYPE");
            // A missing template shows a toast and returns before the listeners and the preview
            // are set up, so template stays null and the inputs stay unwired.
            if (string == null) {
                App.instance.showToast(0, getString(2131951811));
                return;
            }
            template = new OptionTextTemplate(string);
            template.setType(App.instance, type);
            // Only types 1 and 2 use a subject; for example, type 0 hides both the subject input
            // and its preview.
            fieldsVisible = (type == 1) || (type == 2);
        } else {
            // Without arguments there is no template either, as with a missing template string.
            App.instance.showToast(0, getString(2131951811));
            return;
        }

        updateRunnable = new UiRunnable(this, 9);

        // One watcher serves both inputs. It is added only after their initial text is set, so
        // filling them from the template does not trigger it.
        FormTextWatcher textWatcher = new FormTextWatcher(this, 2);

        ((Button) binding.cancelButton).setOnClickListener(new PatternTextClickListener(this, 0));
        ((Button) binding.saveButton).setOnClickListener(new PatternTextClickListener(this, 1));

        // Even when hidden, subjectInput is still read by refreshPreview and written into
        // template.subject.
        if (fieldsVisible) {
            ((TextInputEditText) binding.subjectInput).setText(template.subject);
            ((TextInputEditText) binding.subjectInput).setVisibility(View.VISIBLE);
            ((TextView) binding.subjectPreview).setVisibility(View.VISIBLE);
        } else {
            ((TextInputEditText) binding.subjectInput).setVisibility(View.GONE);
            ((TextView) binding.subjectPreview).setVisibility(View.GONE);
        }
        ((TextInputEditText) binding.bodyInput).setText(template.body);

        // Sample message used to preview the template
        sampleMessage = new Message2();
        // The sample fields are fixed except dateReceive, so the preview differs between openings
        // only by the current time.
        sampleMessage.type = 429;
        sampleMessage.number = "+123456789";
        sampleMessage.numberTo = "+987654321";
        sampleMessage.message = getString(2131952131);
        sampleMessage.dateReceive = new Date().getTime();
        sampleMessage.contact = "Alex";

        ((TextInputEditText) binding.subjectInput).addTextChangedListener(textWatcher);
        ((TextInputEditText) binding.bodyInput).addTextChangedListener(textWatcher);

        // Renders the preview once before any edit, so it matches the loaded template.
        refreshPreview();
    }

    /**
     * Needs template, sampleMessage and binding to be set, which holds only after onViewCreated
     * passed the argument checks. A JSONException from either put is only printed, and the preview
     * is still rebuilt.
     */
    public final void refreshPreview() {
        template.body = ((TextInputEditText) binding.bodyInput).getText().toString();
        try {
            template.json.put("BODY", template.body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        template.subject = ((TextInputEditText) binding.subjectInput).getText().toString();
        try {
            template.json.put("SUBJECT", template.subject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Index 0 of the result is taken as the subject and index 1 as the body, so buildMessages
        // must return at least two entries.
        String[] templates = template.buildMessages(sampleMessage, getContext());

        ((TextView) binding.subjectPreview).setText(Html.fromHtml(templates[0], Html.FROM_HTML_MODE_COMPACT));
        ((TextView) binding.bodyPreview).setText(Html.fromHtml(templates[1], Html.FROM_HTML_MODE_COMPACT));
    }
}
