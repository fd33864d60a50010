/*
 * Edits one forward goal in a dialog: a method picked from a dropdown, a target text field checked
 * against that method's type, and a column of option widgets built from the goal's options.
 * onCreate registers two fragment-result listeners, onCreateView inflates the layout and assembles
 * the binding, and onViewCreated reads the goal from the arguments, fills and orders the method
 * adapter, shows the goal's method and hands off to bindGoal. bindGoal clears and rebuilds the
 * options area through createOptionView, sets the per-type buttons, input type and hints, then
 * swaps the text watcher and writes the goal's target. onDestroyView drops the binding and
 * adapter.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import com.mitenix.smsforwarder.databinding.DialogPageEditForwardBinding;

import api.ApiUtils;

import app.filter.ViewFinder;

import app.ui.main.BaseDialogFragment;
import app.ui.ScreenBinding;
import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardMethod;
import app.sms.mapper.ForwardOption;

import model.EmailSend;

import adapter.CheckedChangeListener;
import adapter.IconTextAdapter;
import adapter.ListFilter;

import app.ui.listeners.EditForwardClickListener;
import app.ui.listeners.EditForwardResultListener;
import app.ui.listeners.EditForwardTemplateClickListener;
import app.ui.listeners.ForwardTextWatcher;

import app.auth.callback.AuthItemClickListener;

import analytics.EventLog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

public class EditForwardDialogFragment extends BaseDialogFragment {

    /**
     * Substrings that isAllowedAddress looks for in a lowercased address. A match is anywhere in
     * the text, not only at the end, so an entry without a top-level domain matches every address
     * that contains it.
     */
    public static final String[] freeEmailDomains = {"@company.example", "@cox.net", "@live", "@att.net", "@msn", "@proton.me"};
    /**
     * Goal read from the "BUNDLE_KEY_FORWARD_GOAL" argument. onViewCreated returns before any
     * adapter or form setup when it is missing, so the code after that point relies on it being
     * non-null.
     */
    public ForwardGoal goal;
    /**
     * Built in onViewCreated from the goal's type. Its options field is assigned the goal's own
     * list object, so both goals see any change made to that list.
     */
    public ForwardGoal workingGoal;
    /**
     * Set in onCreateView and cleared in onDestroyView; bindGoal and createOptionView dereference
     * it, so they may only run while the view exists.
     */
    public DialogPageEditForwardBinding binding;
    /**
     * Adapter of the forward methods
     */
    public IconTextAdapter forwardAdapter;

    /**
     * List of custom views
     */
    public ArrayList<View> optionViews;
    /**
     * Extra action button from the last bindGoal: created for goal types 3, 4, 7 and 8, and null
     * for every other type.
     */
    public Button instructionButton = null;
    /**
     * Watcher currently attached to the target field, kept so the next bindGoal can detach it
     * before attaching a new one; otherwise watchers would pile up on the same field.
     */
    public TextWatcher textWatcher;

    /**
     * Check if input of EditText matching with Forward method type
     *
     * @param type - forward method type
     * @param text  - CharSequence (e.g. EditText)
     */
    public static boolean isValidInput(int type, @Nullable CharSequence text) {
        // Empty or null text counts as valid for every type except 7, which is never valid. Types
        // without a case, including 1, fall to the email check. Example: type 4 with "-12.5"
        // matches the number pattern, while "1e3" does not.
        switch (type) {
            case 0:
                if (TextUtils.isEmpty(text)) return true;

                // Uses the platform's loose phone pattern, so digits with spaces, dashes or a
                // leading plus are accepted.
                return Patterns.PHONE.matcher(text).matches();
            case 2:
                if (TextUtils.isEmpty(text)) return true;

                return Patterns.WEB_URL.matcher(text).matches();
            case 3:
                if (TextUtils.isEmpty(text)) return true;

                // Type 3 accepts either a web URL or any text holding an "@", so "user@host"
                // passes even though it is not a URL.
                return Patterns.WEB_URL.matcher(text).matches() || text.toString().contains("@");
            case 4:
            case 8:
                if (TextUtils.isEmpty(text)) return true;

                // Optional minus sign, one or more digits, then an optional fraction that needs at
                // least one digit: "3" and "-0.25" match, ".5" and "3." do not.
                String regex = "-?\\d+(\\.\\d+)?";
                return Pattern.compile(regex).matcher(text.toString()).matches();
            case 5:
            case 6:
                if (TextUtils.isEmpty(text)) return true;

                // Same number rule as types 4 and 8, so types 5 and 6 accept exactly the same
                // strings.
                String regex3 = "-?\\d+(\\.\\d+)?";
                return Pattern.compile(regex3).matcher(text.toString()).matches();
            case 7:
                // Type 7 has no target text; bindGoal hides the field for it, and this false
                // result keeps the header disabled.
                return false;
            default:
                // Reached for type 1 and for any type not listed above.
                return isValidEmail(text);
        }
    }

    /**
     * Empty input is valid. Otherwise the text must pass the platform EMAIL_ADDRESS pattern and
     * then a second case-sensitive pattern of lowercase letters, digits and symbols.
     */
    public static boolean isValidEmail(@Nullable CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        } else {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
                return false;
            } else {
                String regex = "[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
                return Pattern.compile(regex).matcher(target).matches();
            }
        }
    }

    /**
     * Returns true as soon as any active send server has a type other than 290; only when none
     * does is the address tested against freeEmailDomains, and a hit there returns false.
     */
    public static boolean isAllowedAddress(@NonNull CharSequence address) {
        // An empty server list skips straight to the domain test.
        for (EmailSend emailSend: (ArrayList<EmailSend>) App.instance.prefManager.getSendServerOrder()) {
            if (emailSend.active && emailSend.type != 290) {
                return true;
            }
        }

        /**
         * Is address on one of the listed domains
         */
        for (String s: freeEmailDomains) {
            // Lowercasing the address makes the match case-insensitive, given that the listed
            // entries are lowercase.
            if (address.toString().toLowerCase().contains(s)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the parent fragment manager with this fragment as lifecycle owner, so
        // results are delivered only while it is at least started; the second listener argument
        // tells the two result keys apart.
        getParentFragmentManager().setFragmentResultListener(
                "FRAGMENT_KEY_RESULT_TEMPLATE_EDIT", this, new EditForwardResultListener(this, 0));

        getParentFragmentManager().setFragmentResultListener(
                "FRAGMENT_KEY_RESULT_URL_TEMPLATE_EDIT", this, new EditForwardResultListener(this, 1));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // requestWindowFeature throws AndroidRuntimeException once the dialog's content has
            // been set; the error is reported and the view is still built.
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (AndroidRuntimeException exception) {
            ApiUtils.reportError(App.instance, exception);
        }

        /**
         * Log
         */
        Log.d("GAWK", "EditForwardDialogFragment() onCreateView() called.");

        // Inflated without attaching; the dialog fragment places the returned view itself.
        View view = inflater.inflate(R.layout.dialog_page_edit_forward, container, false);

        // view binding
        int id = 2131296413;
        Button header = (Button) ViewFinder.findChildViewById(2131296413, view);
        if (header != null) {
            id = 2131296425;
            Button submitButton = (Button) ViewFinder.findChildViewById(2131296425, view);
            if (submitButton != null) {
                id = 2131296525;
                // This view is only checked for presence; it is not passed to the binding.
                if (ViewFinder.findChildViewById(2131296525, view) != null) {
                    id = 2131296614;
                    TextInputEditText listView = (TextInputEditText) ViewFinder.findChildViewById(2131296614, view);
                    if (listView != null) {
                        id = 2131296712;
                        Button primaryView = (Button) ViewFinder.findChildViewById(2131296712, view);
                        if (primaryView != null) {
                            id = 2131296774;
                            LinearLayout secondaryView = (LinearLayout) ViewFinder.findChildViewById(2131296774, view);
                            if (secondaryView != null) {
                                id = 2131296920;
                                TextInputLayout optionOne = (TextInputLayout) ViewFinder.findChildViewById(2131296920, view);
                                if (optionOne != null) {
                                    id = 2131297017;
                                    TextInputLayout optionTwo = (TextInputLayout) ViewFinder.findChildViewById(2131297017, view);
                                    if (optionTwo != null) {
                                        id = 2131297018;
                                        AutoCompleteTextView optionThree = (AutoCompleteTextView) ViewFinder.findChildViewById(2131297018, view);
                                        if (optionThree != null) {
                                            // The layout root is cast to ScrollView, so the layout
                                            // must keep a ScrollView at its root.
                                            binding = new DialogPageEditForwardBinding((ScrollView) view, header, submitButton, listView,
                                                    primaryView, secondaryView, optionOne, optionTwo, optionThree);
                                            return view;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; id then holds that lookup's resource
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        /**
         * Log
         */
        Log.d("GAWK", "EditForwardDialogFragment() onViewCreated() called.");

        super.onViewCreated(view, savedInstanceState);

        /** Get bundle */
        if (getArguments() != null) {
            // The parcelable is read only when arguments exist; without arguments goal keeps its
            // earlier value.
            this.goal = getArguments().getParcelable("BUNDLE_KEY_FORWARD_GOAL");
        }

        if (this.goal == null) {
            // The form is left unbound: no adapter, listeners or options are set on this path.
            App.instance.showToast(0, getString(R.string.dialog_edit_forward_retreive_detail_goal_error));
            return;
        }

        Context context = this.requireContext();
        Context applicationContext = this.requireContext();

        // Method entries in display order before reordering. Each gets a name, a tinted icon and a
        // type number; types 3 and 6 have no entry here.
        ArrayList<ForwardMethod> items = new ArrayList<>();
        ForwardMethod item;
        Drawable icon;
        item = new ForwardMethod();
        item.name = context.getString(R.string.forward_method_email);
        icon = context.getDrawable(R.drawable.ic_mail);
        // getDrawable can return null, in which case the NullPointerException is caught and the
        // entry is kept without an icon.
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
            item.icon = icon;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        item.type = 1;
        items.add(item);

        item = new ForwardMethod();
        item.name = context.getString(R.string.forward_method_telegram);
        icon = context.getDrawable(R.drawable.ic_email_send);
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
            item.icon = icon;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        item.type = 0;
        items.add(item);

        item = new ForwardMethod();
        item.name = context.getString(R.string.forward_method_http);
        icon = context.getDrawable(R.drawable.ic_http);
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
            item.icon = icon;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        item.type = 2;
        items.add(item);

        item = new ForwardMethod();
        item.name = context.getString(R.string.forward_method_call);
        icon = context.getDrawable(R.drawable.ic_phone_forward);
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
            item.icon = icon;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        item.type = 4;
        items.add(item);

        item = new ForwardMethod();
        item.name = context.getString(R.string.forward_method_android_wear);
        icon = context.getDrawable(R.drawable.ic_watch);
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
            item.icon = icon;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        item.type = 7;
        // The type 7 method (the site account) is listed only when a user is signed in.
        if (App.instance.getCurrentUser() != null) {
            items.add(item);
        }

        item = new ForwardMethod();
        item.name = context.getString(R.string.forward_method_slack);
        icon = context.getDrawable(R.drawable.ic_slack_mark_hash);
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
            item.icon = icon;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        item.type = 8;
        items.add(item);

        item = new ForwardMethod();
        item.name = context.getString(R.string.forward_method_webhook);
        icon = context.getDrawable(R.drawable.ic_rest);
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
            item.icon = icon;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        item.type = 5;
        items.add(item);

        context.getString(R.string.template_text_form);

        icon = context.getDrawable(R.drawable.ic_file_document_edit_outline);
        try {
            icon.setColorFilter(context.getColor(R.color.gridline), PorterDuff.Mode.SRC_IN);
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        // The adapter's fields are filled directly, and its filter is given the adapter itself
        // with mode 0.
        forwardAdapter = new IconTextAdapter();
        forwardAdapter.filter = new ListFilter(forwardAdapter, 0);
        forwardAdapter.context = applicationContext;
        forwardAdapter.items = items;

        /** Create a new goal */
        if (this.goal == null) {
            this.goal = new ForwardGoal(1);
        }

        // move the goal's method to the top of the list
        int type = this.goal.type;
        // Moves the entry matching the goal's type to the front. Items before it shift down one
        // place and items after it keep their indices, so the loop still visits each of them once.
        // Example: types [1, 0, 2, 4, 7, 8, 5] with goal type 2 become [2, 1, 0, 4, 7, 8, 5].
        for (int i = 0; i < forwardAdapter.items.size(); i++) {
            if (((ForwardMethod) forwardAdapter.items.get(i)).type == type) {
                ForwardMethod selected = (ForwardMethod) forwardAdapter.items.get(i);
                forwardAdapter.items.remove(i);
                forwardAdapter.items.add(0, selected);
            }
        }

        // create instance
        workingGoal = new ForwardGoal(this.goal.type);
        // Shares the option list rather than copying it.
        workingGoal.options = this.goal.options;

        /**
         * Method selection
         */
        ((AutoCompleteTextView) binding.optionThree).setAdapter(forwardAdapter);
        ((AutoCompleteTextView) binding.optionThree).setOnItemClickListener(new AuthItemClickListener(this, 3));

        // After the reordering the match, if there is one, sits at index 0. A goal type with no
        // entry, such as 3 or 6, or 7 with nobody signed in, leaves index at -1.
        int index = -1;
        for (int i = 0; i < forwardAdapter.items.size(); i++)
        {
            if (((ForwardMethod) forwardAdapter.items.get(i)).type ==
                    this.goal.type)
            {
                index = i;
                break;
            }
        }
        ForwardMethod forwardMethod = (ForwardMethod) forwardAdapter.getItem(index);
        // With no method to show, the dialog reports an internal error and closes before any form
        // is built.
        if (forwardMethod == null) {
            App.instance.showToast(Toast.LENGTH_LONG, getString(R.string.error_forward_method_internal));
            dismiss();
            return;
        }
        // Logs under event code 100020, both before and after the dropdown text is set.
        EventLog.log2(100020, "forwardMethod SELECT - " + forwardMethod.toString());
        ((AutoCompleteTextView) binding.optionThree).setText(forwardMethod.name, false);
        EventLog.log2(100020, "selectForwardAutoComplete.setText() - " + forwardMethod.name);
        ((TextInputLayout) binding.optionTwo).setStartIconDrawable(forwardMethod.icon);

        // Header and submit button get listener codes 11 and 12; the form itself is built by the
        // bindGoal call that follows.
        binding.header.setOnClickListener(new EditForwardClickListener(this, 11));
        binding.submitButton.setOnClickListener(new EditForwardClickListener(this, 12));

        /**
         * Build the form for the forward goal
         */
        bindGoal(goal);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The binding and the adapter hold views and a context. Clearing them here keeps the
        // destroyed view hierarchy from being held while the fragment instance lives on. The
        // static IconTextAdapter.inflater is cleared as well.
        binding = null;
        if (forwardAdapter != null) {
            IconTextAdapter.inflater = null;
            forwardAdapter.context = null;
            forwardAdapter.items = null;
        }
        forwardAdapter = null;
    }

    @Override
    public final void onResume() {
        // Only logs; all view setup is done in onViewCreated.
        super.onResume();

        /**
         * Log
         */
        Log.d("GAWK", "EditForwardDialogFragment() onResume() called.");
    }

    /**
     * Can be called again for another goal. It clears the options column and optionViews, adds one
     * widget per known option in list order, appends the per-type action button, then resets the
     * target field's input type, hint, validity state and watcher. Option names it does not handle
     * add nothing.
     */
    public final void bindGoal(@NonNull ForwardGoal goal) {
        /** Remove old layout */
        if (((LinearLayout) binding.secondaryView).getChildCount() > 0) {
            ((LinearLayout) binding.secondaryView).removeAllViews();
        }

        // A fresh list, so views from a previous bind are not kept after their container was
        // cleared.
        optionViews = new ArrayList<>();
        View view;
        // Each known option name passes through createOptionView, which appends the widget to the
        // column; the cases here only add listeners or extra views.
        for (ForwardOption option : (ArrayList<ForwardOption>) goal.options) {
            switch (option.name) {
                case "OPTION_PATTERN_TEXT": {
                    view = createOptionView(option);

                    ((Button) view).setOnClickListener(new EditForwardTemplateClickListener(this, goal, 0));
                    break;
                }
                case "OPTION_URL_TEMPLATE": {
                    view = createOptionView(option);
                    ((Button) view).setOnClickListener(new EditForwardTemplateClickListener(this, goal, 1));
                    break;
                }
                case "OPTION_DELAYING":
                case "OPTION_SAFE_FOR_CYCLE":
                case "OPTION_WI_FI":
                    view = createOptionView(option);
                    break;
                case "OPTION_DUAL_SIM": {
                    getContext();
                    view = createOptionView(option);
                    break;
                }
                // The switch is added before the key field so it sits above it. It starts checked
                // exactly when the value is non-empty, and createOptionView hides the field
                // exactly when the value is empty, so switch and field start out in agreement.
                case "OPTION_TELEGRAM_KEY": {
                    /**
                     * Create switch for appropriate item
                     */
                    MaterialSwitch materialSwitch = new MaterialSwitch(requireContext());
                    materialSwitch.setTag(493);
                    materialSwitch.setText(R.string.str_encrypt_text);
                    if (!option.value.isEmpty()) {
                        materialSwitch.setChecked(true);
                    }
                    ((LinearLayout) binding.secondaryView).addView(materialSwitch);

                    view = createOptionView(option);

                    // The listener is given the key field so toggling the switch can act on it.
                    materialSwitch.setOnCheckedChangeListener(new CheckedChangeListener(1, this, view));
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * For instruction button
         */
        Log.d("GAWK", "createInstructionButton() called - " + goal.type);
        // Each type 0 to 8 gets its own listener code and shows the primary button; any other type
        // leaves the button's listener and visibility as the previous bind set them.
        switch (goal.type) {
            case 0:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 2));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 1:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 3));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 4));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 13));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 4:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 14));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 5:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 1));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 6:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 0));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 7:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 5));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
            case 8:
                ((Button) binding.primaryView).setOnClickListener(new EditForwardClickListener(this, 6));
                ((Button) binding.primaryView).setVisibility(View.VISIBLE);
                break;
        }

        /**
         * For open bot / open site button, set click action button
         */
        int methodType = goal.type;
        // Types 3, 4 and 8 all use the OPTION_OPEN_BOT label but different listener codes; type 7
        // uses OPTION_OPEN_SITE. The button comes after all option widgets and is also recorded in
        // optionViews.
        if (methodType == 3) {
            instructionButton = (Button) createOptionView(new ForwardOption("OPTION_OPEN_BOT", ""));
            instructionButton.setOnClickListener(new EditForwardClickListener(this, 7));
        }
        else if (methodType == 4) {
            instructionButton = (Button) createOptionView(new ForwardOption("OPTION_OPEN_BOT", ""));
            instructionButton.setOnClickListener(new EditForwardClickListener(this, 8));
        }
        else if (methodType == 7) {
            instructionButton = (Button) createOptionView(new ForwardOption("OPTION_OPEN_SITE", ""));
            instructionButton.setOnClickListener(new EditForwardClickListener(this, 10));
        }
        else if (methodType == 8) {
            instructionButton = (Button) createOptionView(new ForwardOption("OPTION_OPEN_BOT", ""));
            instructionButton.setOnClickListener(new EditForwardClickListener(this, 9));
        }
        else {
            // Cleared so a button from an earlier bind, already removed from the column, is not
            // kept.
            instructionButton = null;
        }

        /**
         * Text edit
         */
        // remove previous watcher
        if (textWatcher != null) {
            ((TextInputEditText) binding.listView).removeTextChangedListener(textWatcher);
        }
        ((TextInputEditText) binding.listView).setVisibility(View.VISIBLE);

        // hintString serves as the error text and is passed to the watcher; placeholder is what
        // the layout shows as its hint. Type 7 keeps placeholder empty and skips setting an input
        // type.
        String hintString;
        String placeholder = "";
        switch (goal.type) {
            case 0:
                hintString = getString(2131951883);
                placeholder = getString(2131951911);

                ((TextInputEditText) binding.listView).setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                hintString = getString(2131951891);
                placeholder = getString(2131951916);

                ((TextInputEditText) binding.listView).setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case 3:
                hintString = getString(2131951877);
                placeholder = getString(2131951893);

                ((TextInputEditText) binding.listView).setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case 4:
            case 8:
                hintString = getString(2131951890);
                placeholder = getString(2131951915);

                ((TextInputEditText) binding.listView).setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 5:
                hintString = getString(2131951892);
                placeholder = getString(2131951917);

                ((TextInputEditText) binding.listView).setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 6:
                hintString = getString(2131951871);
                placeholder = getString(2131951868);

                ((TextInputEditText) binding.listView).setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 7:
                ((TextInputEditText) binding.listView).setVisibility(View.GONE);
                // Field hidden for type 7, so there is no error text for it.
                hintString = "";
                break;
            // Covers type 1 and every type not listed above.
            default:
                hintString = getString(2131951882);
                placeholder = getString(2131951894);

                ((TextInputEditText) binding.listView).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        ((TextInputLayout) binding.optionOne).setHint(placeholder);

        // Type 1 builds the watcher with mode 0; every other type uses mode 1.
        if (goal.type == 1) {
            textWatcher = new ForwardTextWatcher(this, goal.type, hintString, 0);
        }
        else {
            textWatcher = new ForwardTextWatcher(this, goal.type, hintString, 1);
        }

        // This checks the text already in the field, which is empty on first bind and the previous
        // goal's text on rebind, not goal.target. Type 7 is never valid, so its header always
        // starts disabled.
        if (isValidInput(goal.type, ((TextInputEditText) binding.listView).getText())) {
            ((TextInputLayout) binding.optionOne).setHelperText(getString(R.string.str_enter_information));
            ((TextInputLayout) binding.optionOne).setHelperTextEnabled(true);

            // The header is enabled only when the current text is both valid and non-empty.
            if (Objects.requireNonNull(((TextInputEditText) binding.listView).getText()).toString().isEmpty()) {
                binding.header.setEnabled(false);
            }
            else {
                binding.header.setEnabled(true);
            }
        }
        else {
            ((TextInputLayout) binding.optionOne).setError(hintString);
            ((TextInputLayout) binding.optionOne).setErrorEnabled(true);
            binding.header.setEnabled(false);
        }

        // The watcher is attached before setText, so goal.target passes through it when it is
        // written into the field.
        this.textWatcher = textWatcher;
        ((TextInputEditText) binding.listView).addTextChangedListener(textWatcher);
        ((TextInputEditText) binding.listView).setText(goal.target);
    }

    /**
     * This method create element view
     *
     * @param option - ForwardOption
     * @return created view;
     */
    public final View createOptionView(ForwardOption option) {
        // Builds one widget for the option name, appends an optional label and then the widget to
        // the options column, records it in optionViews, and returns it so the caller can attach
        // listeners. optionViews must already exist, which bindGoal ensures before its first call.
        Context context = requireContext();
        View instance;

        // 6 dp converted to pixels and truncated; at a density of 2.0 this gives 12 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a bottom margin, spacing each widget from the next one.
        layoutParams.setMargins(0, 0, 0, margin);

        switch (option.name) {
            case "OPTION_PATTERN_TEXT": {
                instance = new MaterialButton(context);
                ((MaterialButton) instance).setText(R.string.message_template_dialog_title);
                layoutParams.gravity = Gravity.CENTER;
                instance.setLayoutParams(layoutParams);
                break;
            }
            case "OPTION_URL_TEMPLATE": {
                instance = new MaterialButton(context);
                ((MaterialButton) instance).setText(R.string.settings_url_change_title);
                layoutParams.gravity = Gravity.CENTER;
                instance.setLayoutParams(layoutParams);
                break;
            }
            // Boolean.parseBoolean checks "true" in any case; any other value, including an empty
            // one, leaves the box unchecked.
            case "OPTION_WI_FI":
                instance = new CheckBox(context);
                ((CheckBox) instance).setLayoutParams(layoutParams);
                ((CheckBox) instance).setChecked(Boolean.parseBoolean(option.value));
                ((CheckBox) instance).setText(context.getString(R.string.edit_forward_form_wifi_only));
                break;
            case "OPTION_DELAYING":
                instance = new CheckBox(context);
                ((CheckBox) instance).setLayoutParams(layoutParams);
                ((CheckBox) instance).setChecked(Boolean.parseBoolean(option.value));
                ((CheckBox) instance).setText(context.getString(R.string.edit_forward_form_forward_settings_checkbox_delayed));
                break;
            case "OPTION_SAFE_FOR_CYCLE":
                instance = new CheckBox(context);
                ((CheckBox) instance).setLayoutParams(layoutParams);
                ((CheckBox) instance).setChecked(Boolean.parseBoolean(option.value));
                ((CheckBox) instance).setText(context.getString(R.string.edit_forward_form_safe_for_cycle));
                break;
            case "OPTION_DUAL_SIM":
                // Turning off state saving stops the spinner from restoring its own selection over
                // the one taken from the option value.
                instance = new Spinner(context);
                ((Spinner) instance).setSaveEnabled(false);
                ((Spinner) instance).setLayoutParams(layoutParams);
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.sim_cards_array, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner) instance).setAdapter(adapter);
                ((Spinner) instance).setSelection(Integer.parseInt(option.value), true);
                break;
            case "OPTION_TELEGRAM_KEY":
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(0, 0, 0, margin);

                // The theme wrapper applies the filled style to the layout, and the edit text is
                // created from the layout's context so it picks up the same theme.
                TextInputLayout theInputLayout = new TextInputLayout(new ContextThemeWrapper(context, R.style.TextInputLayout_Filled_Dense));
                theInputLayout.setHint(context.getText(R.string.str_encrypt_field));
                theInputLayout.setLayoutParams(layoutParams1);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                TextInputEditText theInputText= new TextInputEditText(theInputLayout.getContext());
                theInputText.setSingleLine();
                theInputText.setInputType(InputType.TYPE_CLASS_TEXT);
                theInputText.setLayoutParams(layoutParams2);
                theInputLayout.addView(theInputText, layoutParams2);
                instance = theInputLayout;

                // is empty field, not use
                if (option.value.isEmpty()) {
                    // The field is still added and recorded; only the switch listener set in
                    // bindGoal can bring it back into view.
                    instance.setVisibility(View.GONE);
                }
                else {
                    theInputText.setText(option.value);
                }
                break;
            case "OPTION_OPEN_SITE":
                instance = new MaterialButton(context);
                ((MaterialButton) instance).setText(R.string.gmail_site_name);
                layoutParams.gravity = Gravity.CENTER;
                instance.setLayoutParams(layoutParams);
                break;
            case "OPTION_OPEN_BOT":
                instance = new MaterialButton(context);
                ((MaterialButton) instance).setText(R.string.telegram_bot_name);
                layoutParams.gravity = Gravity.CENTER;
                instance.setLayoutParams(layoutParams);
                break;
            case "OPTION_INSTRUCTION":
                instance = new MaterialButton(context);
                ((MaterialButton) instance).setText(R.string.edit_forward_fragment_forward_settings_instruction);
                layoutParams.gravity = Gravity.CENTER;
                instance.setLayoutParams(layoutParams);
                break;
            default:
                // Unknown names still get an empty View, which is added to the column and to
                // optionViews.
                instance = new View(context);
        }

        /**
         * Add view to "view option" array
         */
        if (!option.name.equals("OPTION_INSTRUCTION")) {
            optionViews.add(instance);
        }

        /**
         * Create label for element
         */
        Context context1 = requireContext();
        TextView textView = null;
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context1.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, 0, 0, 0);
        // A centered label, created for each call but kept only for the cases below.
        textView = new TextView(context1);
        layoutParams3.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams3);

        switch (option.name) {
            case "OPTION_DUAL_SIM": {
                textView.setText(R.string.foward_dual_sim_options);
                break;
            }
            case "OPTION_INSTRUCTION": {
                textView.setText(R.string.foward_dual_sim_instruction);
                // no break: only the dual SIM label is shown
            }
            default: {
                textView = null;
                break;
            }
        }

        // Only OPTION_DUAL_SIM keeps its label, which is placed directly above the spinner.
        if (textView != null) {
            ((LinearLayout) binding.secondaryView).addView(textView);
        }
        ((LinearLayout) binding.secondaryView).addView(instance);

        return instance; // return view object
    }
}
