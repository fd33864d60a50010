/*
 * Shows a dialog for editing a Contact passed in the arguments, and switches between a name-only
 * form and a name-plus-number form by the contact's type. onCreateView inflates the layout, checks
 * that every required child view exists and wraps the views in a DialogEditGroupBinding.
 * onViewCreated then loads the contact, fills the inputs, and hands the buttons and toggle group
 * to listener objects that receive this fragment. The binding, contactModel, rules and repository
 * fields are public so that those listeners, and the result dispatcher registered in onCreate, can
 * read and change them.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import config.RequestConfig;

import api.ApiUtils;

import repository.DataRepository;

import androidx.navigation.NavController;

import app.filter.ViewFinder;

import app.filter.listeners.FragmentResultDispatcher;

import app.sms.filter.RoomDataOperation;

import com.mitenix.smsforwarder.databinding.DialogEditGroupBinding;

import app.ui.listeners.GroupClickListener;

import app.ui.listeners.GroupToggleListener;

import model.Contact;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Dialog for editing one contact entry. A group (type 1) is edited as a named group; a phone or
 * app-made contact (types 0 and 2) as a contact name plus phone number.
 */
public class EditGroupDialogFragment extends DialogFragment {
    /**
     * Set only when every lookup in onCreateView succeeds and cleared in onDestroyView, so it is
     * non-null only while the dialog's view exists.
     */
    public @Nullable
    DialogEditGroupBinding binding;
    /**
     * Filled in onViewCreated from the contacts of a clone of contactModel, not from contactModel
     * itself.
     */
    public ArrayList rules;
    public Contact contactModel;
    public NavController navController;

    /**
     * Rebuilt on every onViewCreated call, so each new view gets its own RoomDataOperation.
     */
    public RoomDataOperation repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditGroupDialogFragment self = this;

        // The listener is registered on the parent fragment manager with this fragment as
        // lifecycle owner. Results under this key are delivered only while this fragment is at
        // least started, and the registration is dropped when the fragment is destroyed.
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_CONTACTS_EDIT", this, new FragmentResultDispatcher(self,18));
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // requestWindowFeature throws AndroidRuntimeException once window content has been set;
        // the error is only logged and the view is still built.
        try {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }

        // attachToRoot is false because the dialog installs the returned view as its content
        // itself.
        View itemView = inflater.inflate(2131492924, container,false);

        // Look up every required child view; the first missing one is reported below
        int missingId = 2131296425;
        // Each step stores the next resource id in missingId before looking it up, so a break
        // leaves missingId holding the view that was not found. For example, if 2131296425 is
        // found but 2131296431 is not, the exception names 2131296431.
        lookup: {
            Button firstButton = (Button) ViewFinder.findChild(missingId, itemView);
            if (firstButton == null) break lookup;

            missingId = 2131296431;
            // This view is only checked for presence and is not passed into the binding, like
            // 2131296440 and 2131296525.
            if ((Button) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296433;
            Button secondButton = (Button) ViewFinder.findChild(missingId, itemView);
            if (secondButton == null) break lookup;

            missingId = 2131296440;
            if ((Button) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296465;
            Button thirdButton = (Button) ViewFinder.findChild(missingId, itemView);
            if (thirdButton == null) break lookup;

            missingId = 2131296525;
            if ((LinearLayout) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296589;
            TextInputEditText firstInput = (TextInputEditText) ViewFinder.findChild(missingId, itemView);
            if (firstInput == null) break lookup;

            missingId = 2131296602;
            TextInputEditText secondInput = (TextInputEditText) ViewFinder.findChild(missingId, itemView);
            if (secondInput == null) break lookup;

            missingId = 2131296603;
            TextInputEditText thirdInput = (TextInputEditText) ViewFinder.findChild(missingId, itemView);
            if (thirdInput == null) break lookup;

            missingId = 2131296769;
            LinearLayout firstLayout = (LinearLayout) ViewFinder.findChild(missingId, itemView);
            if (firstLayout == null) break lookup;

            missingId = 2131296770;
            LinearLayout secondLayout = (LinearLayout) ViewFinder.findChild(missingId, itemView);
            if (secondLayout == null) break lookup;

            missingId = 2131296918;
            TextInputLayout firstInputLayout = (TextInputLayout) ViewFinder.findChild(missingId, itemView);
            if (firstInputLayout == null) break lookup;

            missingId = 2131296919;
            TextInputLayout secondInputLayout = (TextInputLayout) ViewFinder.findChild(missingId, itemView);
            if (secondInputLayout == null) break lookup;

            missingId = 2131296920;
            TextInputLayout thirdInputLayout = (TextInputLayout) ViewFinder.findChild(missingId, itemView);
            if (thirdInputLayout == null) break lookup;

            missingId = 2131297262;
            MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewFinder.findChild(missingId, itemView);
            if (toggleGroup == null) break lookup;

            // The inflated root must be a ScrollView; any other root type throws
            // ClassCastException here instead of the missing-view error.
            ScrollView rootView = (ScrollView) itemView;
            binding = new DialogEditGroupBinding(rootView, firstButton, secondButton, thirdButton, firstInput,
                    secondInput, thirdInput, firstLayout, secondLayout, firstInputLayout,
                    secondInputLayout, thirdInputLayout, toggleGroup);

            return rootView;
        }

        // Reached only through a break in the block above; getResourceName turns the failed id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance lives on; any listener reading binding after this sees null.
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findNavController throws IllegalStateException unless this fragment sits inside a
        // NavHostFragment's hierarchy.
        navController = NavHostFragment.findNavController(this);

        DataRepository dataRepository = App.instance.getDataRepository();
        RequestConfig requestConfig = new RequestConfig(5);
        requireContext();
        repository = new RoomDataOperation(dataRepository, requestConfig);

        // getParcelable returns null when "contactModel" is absent, so a missing key and missing
        // arguments both fall through to the default Contact below.
        if(getArguments() != null) {
            contactModel = getArguments().getParcelable("contactModel");
        }

        if(contactModel == null) {
            contactModel = new Contact(1);
        }

        // Relies on contactModel being non-null, which the fallback just above ensures.
        rules = contactModel.clone().contacts;

        // Only a group (type 1) shows the group name section. A phone contact (type 0) and a
        // contact (type 2) show the phone number section.
        if(contactModel.type == 1) {
            ((TextInputEditText) binding.groupNameInput).setText(contactModel.name);
            ((LinearLayout) binding.groupNameLayout).setVisibility(View.VISIBLE);
            ((LinearLayout) binding.phoneNumberLayout).setVisibility(View.GONE);
        } else {
            ((TextInputEditText) binding.contactNameInput).setText(contactModel.name);
            ((TextInputEditText) binding.phoneNumberInput).setText(contactModel.number);
            ((LinearLayout) binding.groupNameLayout).setVisibility(View.GONE);
            ((LinearLayout) binding.phoneNumberLayout).setVisibility(View.VISIBLE);
        }


        // Each button gets its own GroupClickListener holding this fragment and an integer, and
        // the integer is the only thing that tells the three apart. The integers do not follow
        // button order: thirdButton gets 0, firstButton 1, secondButton 2.
        binding.thirdButton.setOnClickListener(new GroupClickListener(this, 0));

        binding.firstButton.setOnClickListener(new GroupClickListener(this, 1));

        binding.secondButton.setOnClickListener(new GroupClickListener(this, 2));

        ((MaterialButtonToggleGroup) binding.typeToggleGroup).addOnButtonCheckedListener(new GroupToggleListener(this));

        // The checked-listener is added before this initial check, so the preselected button is
        // reported to GroupToggleListener; swapping the two steps would skip that first callback.
        // Type 1 preselects the group-name button, and every other type preselects the
        // phone-number button.
        if(contactModel.type != 1) {
            ((MaterialButtonToggleGroup) binding.typeToggleGroup).check(R.id.addInputPhoneNumberGroupButton);
        } else {
            ((MaterialButtonToggleGroup) binding.typeToggleGroup).check(R.id.addGroupNameButton);
        }
    }
}
