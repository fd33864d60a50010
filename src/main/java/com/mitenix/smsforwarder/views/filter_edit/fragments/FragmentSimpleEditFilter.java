/*
 * Edits a forwarding filter that has one target address. onCreateView inflates the layout and
 * checks that each required child view exists before it builds the binding. onViewCreated takes
 * the filter from the arguments, or starts a new one, fills the fields from its first forward goal
 * and attaches the listeners. currentFilter turns the text field back into that first goal and
 * fixes the schedule and direction options. The binding exists only from onCreateView until
 * onDestroyView, so currentFilter must run inside that window.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import app.auth.callback.AuthCheckedChangeListener;

import app.filter.ViewFinder;

import listeners.FilterRelationLoader;
import app.filter.listeners.FilterSource;
import app.filter.listeners.FormTextWatcher;
import app.filter.listeners.FragmentResultDispatcher;

import app.ui.main.BaseNavFragment;

import model.Filter2;

import app.sms.mapper.ForwardGoal;

import schedule.ScheduleSettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.mitenix.smsforwarder.databinding.FragmentSimpleEditFilterBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

import tools.DeviceUtils;

public class FragmentSimpleEditFilter extends BaseNavFragment implements FilterSource {

    /**
     * Set in onCreateView and nulled in onDestroyView; currentFilter dereferences it without a
     * check, so it must only be called while the view exists.
     */
    public FragmentSimpleEditFilterBinding binding;
    public boolean active = true;
    public EditFilterActivity activity;
    /**
     * currentFilter writes into this same object and returns it rather than building a new
     * Filter2.
     */
    public Filter2 filter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // EditFilterActivity.
        activity = (EditFilterActivity) requireActivity();

        // Arguments that lack the "FILTER_MODEL_EDITED" key make getParcelable return null, which
        // is why the next check tests filter for null.
        if(getArguments() != null)
            filter = getArguments().getParcelable("FILTER_MODEL_EDITED");
        else filter = new Filter2();

        // Only goal 0 is shown. The switch reads OPTION_OTP_ACTIVE through Boolean.parseBoolean,
        // so any value other than a case-insensitive "true" leaves it off.
        if (filter != null && filter.forwardGoals.size() != 0) {
            ForwardGoal goal = (ForwardGoal) filter.forwardGoals.get(0);
            ((TextInputEditText) binding.d).setText(goal.target);
            ((MaterialSwitch) binding.f).setChecked(Boolean.parseBoolean(filter.findOption("OPTION_OTP_ACTIVE").value));
        }

        ((TextInputEditText) binding.d).addTextChangedListener(new FormTextWatcher(this, 0));

        ((Button) binding.a).setOnClickListener(new FilterRelationLoader(this, 0));

        // Runs once on the prefilled text, so an address that is already not allowed shows its
        // error before the user edits anything.
        if (!EditForwardDialogFragment.isAllowedAddress(((TextInputEditText) binding.d).getText())) {
            ((TextInputLayout) binding.e).setErrorEnabled(true);
            ((TextInputLayout) binding.e).setError(getString(R.string.edit_forward_not_allowed_hint));
        }

        Locale locale = Locale.getDefault();
        Log.d("AppLog", "Locale: " + locale.toString());

        // This checks the configuration locale's country code, not the default locale logged
        // above; for example, en_IN makes binding.c visible, while en_US leaves its layout
        // visibility as it is.
        if (getResources().getConfiguration().locale.getCountry().contains("IN")) {
            ((TextView) binding.c).setVisibility(View.VISIBLE);
        }

        ((MaterialSwitch) binding.f).setOnCheckedChangeListener(new AuthCheckedChangeListener(this, 1));

        ((MaterialButton) binding.b).setOnClickListener(new FilterRelationLoader(this, 1));

        // Any NullPointerException thrown during registration is swallowed, so the view still
        // finishes setting up without that registration.
        try {
            DeviceUtils.register(requireActivity(), getViewLifecycleOwner(), new FragmentResultDispatcher(this, 4));
        }
        catch (NullPointerException e) {}
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    /**
     * Each lookup runs only if the previous view was found, so the first missing one raises the
     * error. Nine children are required; two of them are only null-checked and never stored in the
     * binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492950, container, false);
        // the id of the view looked up last is reported if a required view is missing
        int id = 2131296447;
        Button supportButton = (Button) ViewFinder.findChildViewById(2131296447, view);
        if (supportButton != null) {
            id = 2131296457;
            MaterialButton saveButton = (MaterialButton) ViewFinder.findChildViewById(2131296457, view);
            if (saveButton != null) {
                id = 2131296597;
                TextInputEditText addressInput = (TextInputEditText) ViewFinder.findChildViewById(2131296597, view);
                if (addressInput != null) {
                    id = 2131296776;
                    if ((LinearLayout) ViewFinder.findChildViewById(2131296776, view) != null) {
                        id = 2131296917;
                        TextInputLayout addressLayout = (TextInputLayout) ViewFinder.findChildViewById(2131296917, view);
                        if (addressLayout != null) {
                            id = 2131297096;
                            MaterialSwitch activeSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297096, view);
                            if (activeSwitch != null) {
                                id = 2131297150;
                                TextView regionHint = (TextView) ViewFinder.findChildViewById(2131297150, view);
                                if (regionHint != null) {
                                    id = 2131297179;
                                    if ((TextView) ViewFinder.findChildViewById(2131297179, view) != null) {
                                        id = 2131297201;
                                        TextView infoText = (TextView) ViewFinder.findChildViewById(2131297201, view);
                                        if (infoText != null) {
                                            // The layout root must be a ConstraintLayout, or this
                                            // cast throws.
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            binding = new FragmentSimpleEditFilterBinding(root, supportButton, saveButton, addressInput, addressLayout, activeSwitch, regionHint, infoText);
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
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference stops the fragment from holding on to a destroyed view hierarchy
        // between onDestroyView and the next onCreateView.
        binding = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The host menu must already contain the help item, or findItem returns null and this
        // throws.
        MenuItem mi = menu.findItem(R.id.action_icon_help);
        mi.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_icon_help) {
            // The language part comes from the default locale, for example "fr" on a device set to
            // French.
            String url = "https://help.example/?language=" + Locale.getDefault().getLanguage();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(browserIntent);
            }
            catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), R.string.device_not_google_play, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Filter2 currentFilter() {
        String address = ((TextInputEditText) binding.d).getText().toString();
        ForwardGoal goal = new ForwardGoal();
        if (EditForwardDialogFragment.isValidEmail(address)) {
            goal.type = 1;
            // Clearing first means initOptions fills an empty list, so the goal holds only its
            // initial option set.
            goal.options.clear();
            goal.initOptions();
            goal.target = address;
        }
        else if ((TextUtils.isEmpty(address) || Patterns.PHONE.matcher(address).matches())) {
            goal.type = 0;
            goal.options.clear();
            goal.initOptions();
            goal.target = address;
        }
        // A blank target leaves the existing goals untouched. Otherwise slot 0 is replaced, or the
        // goal is appended when the filter has none, so no slot beyond 0 is ever written.
        if (!goal.target.trim().isEmpty()) {
            if (filter.forwardGoals.size() > 0) {
                filter.forwardGoals.set(0, goal);
            }
            else filter.forwardGoals.add(goal);
        }

        // These three options are overwritten on every call whatever they held before: a default
        // ScheduleSettings, incoming on and outgoing off.
        filter.setOption("OPTION_SCHEDULE", new ScheduleSettings().toString());
        filter.setOption("OPTION_INCOMING", "true");
        filter.setOption("OPTION_OUTGOING", "false");
        return filter;
    }
}
