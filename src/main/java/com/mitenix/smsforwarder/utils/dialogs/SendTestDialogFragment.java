/*
 * Shows a dialog that builds a sample message from the filter passed in the arguments under
 * "filter". onCreateView inflates the layout and fills the binding, and it fails on any missing
 * required view. onViewCreated reads the filter, wires the send and close listeners, and fills the
 * public testMessage with fixed contact data, a type chosen from the filter's options, an optional
 * SIM subscription and a number. The message text is a timestamp followed by samples of the
 * filter's including rules, and it is placed in the editable field. Without a filter the dialog
 * dismisses itself.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.filter.ContextUtils;
import app.filter.ViewFinder;

import app.ui.InfoLayoutBinding;

import model.Contact;
import model.Filter2;
import model.Message2;
import model.Rule;

import com.mifmif.common.regex.Generex;

import app.ui.listeners.SendTestClickListener;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SendTestDialogFragment extends DialogFragment {
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public InfoLayoutBinding binding;

    /**
     * Null when the arguments lack a "filter" entry, which makes onViewCreated dismiss the dialog.
     */
    public Filter2 filterSet;
    public Message2 testMessage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            // A refused request is only logged, and the dialog then keeps its title bar.
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }

        View view = inflater.inflate(2131492936, container, false);

        // every required child view must exist, otherwise the missing id is reported
        int id;
        // As in the other lookups, id is set before each search, so a break leaves it naming the
        // missing view. Two of the checked views must exist but are not kept.
        missingId: {
            id = 2131296413;
            Button closeButton = (Button) ViewFinder.findChildViewById(id, view);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131296425;
            Button sendButton = (Button) ViewFinder.findChildViewById(id, view);
            if (sendButton == null) {
                break missingId;
            }

            id = 2131296525;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }

            id = 2131296615;
            TextInputEditText messageInput = (TextInputEditText) ViewFinder.findChildViewById(id, view);
            if (messageInput == null) {
                break missingId;
            }

            id = 2131296920;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }

            // The layout's root must be a ScrollView, or this cast fails.
            ScrollView root = (ScrollView) view;
            binding = new InfoLayoutBinding(root, closeButton, sendButton, messageInput, 5);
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
            filterSet = getArguments().getParcelable("filter");
        }

        ((Button) binding.sendButton).setOnClickListener(new SendTestClickListener(this, 0));
        ((Button) binding.closeButton).setOnClickListener(new SendTestClickListener(this, 1));


        // A new message is built on every view creation. Its number is replaced later by a filter
        // contact's number when the filter has one.
        testMessage = new Message2();

        testMessage.contact = "TestContact";
        testMessage.numberTo = "+1234567890";
        testMessage.number = "+1234567890";

        // The default locale is used, so the formatted timestamp follows the device settings while
        // keeping the pattern's field order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();

        StringBuilder sb = new StringBuilder();
        sb.append("Test ");
        sb.append(dateFormat.format(now));
        sb.append(" ");

        if (filterSet != null) {
            // These are the values used when an option cannot be read: incoming and notifications
            // on, outgoing off.
            boolean sendOutgoing = false;
            boolean sendIncoming = true;
            boolean sendNotifications = true;

            // The three reads run in order, so if one throws, the values already read are kept and
            // the rest keep their defaults. Example: if the first read throws, all three defaults
            // stay and the type ends up as 435.
            try {
                sendOutgoing = Boolean.parseBoolean(filterSet.findOption("OPTION_OUTGOING").value);
                sendIncoming = Boolean.parseBoolean(filterSet.findOption("OPTION_INCOMING").value);
                sendNotifications = Boolean.parseBoolean(filterSet.findOption("OPTION_NOTIFICATIONS").value);
            } catch (NullPointerException e) {
                App.instance.getAppHelper().logToCrashlytics("Ошибка возникает, когда не обновленные фильтры пытаются ");
                App.instance.getAppHelper().recordException(e);
            }

            // Later checks overwrite earlier ones, so the notifications flag wins over outgoing,
            // and outgoing wins over incoming. With all three false, type keeps the value Message2
            // gave it.
            if (sendIncoming) {
                testMessage.type = 429;
            }

            if (sendOutgoing) {
                testMessage.type = 430;
            }

            if (sendNotifications) {
                testMessage.type = 435;
            }

            int dualSim = filterSet.dualSim;

            // A dualSim value of 1 uses the subscription id ContextUtils returns for index 0, and
            // a value of 2 uses the one for index 1. Any other value leaves sub unchanged.
            switch (dualSim) {
                case 1:
                    testMessage.sub = ContextUtils.getSubscriptionId(this.getContext(), 0);
                    break;
                case 2:
                    testMessage.sub = ContextUtils.getSubscriptionId(this.getContext(), 1);
                    break;
            }

            // The loop walks a copy of the rules instead of the filter's own list.
            ArrayList<Rule> rules = new ArrayList<>(filterSet.rules);

            // Only including rules add text, each followed by a space. A plain rule adds its text
            // as is, and a regex rule adds one random string that its pattern matches.
            for (Rule rule : rules) {
                if (rule.including) {
                    try {
                        if (rule.isRegex) {
                            Generex replacer = new Generex(rule.text);

                            // The pattern is recorded as a crash-report key before sampling, so a
                            // crash during generation is tagged with it.
                            App.instance.getAppHelper().setCrashlyticsKey("regex", rule.text);

                            // A random text that the regex matches.
                            sb.append(replacer.random());
                            sb.append(" ");
                        }
                        else {
                            sb.append(rule.text);
                            sb.append(" ");
                        }
                    } catch (Exception e) {
                        // A rule that throws, such as a pattern Generex cannot handle, is skipped,
                        // and the remaining rules are still added.
                        e.printStackTrace();
                    }
                }
            }

            ArrayList<Contact> contacts = new ArrayList<>(filterSet.contacts);

            // Each contact overwrites the number, so the last contact's number is the one used.
            // With no contacts, the fixed number stays.
            for (Contact contact : contacts) {
                testMessage.number = contact.number;
            }

            ((TextInputEditText) binding.messageInput).setText(sb);
        }
        else {
            // This dismissal does not require the fragment's state to be unsaved, so it does not
            // throw if the state was already saved.
            this.dismissAllowingStateLoss();
        }
    }
}
