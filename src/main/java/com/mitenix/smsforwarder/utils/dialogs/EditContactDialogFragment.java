/*
 * Shows a title-less dialog holding a list driven by a ContactSelectAdapter that the constructor
 * builds once and keeps for the fragment's whole life. onCreateView verifies seven views and
 * stores the root, two buttons, a checkbox, a text field and the list in a FeedbackBinding.
 * onViewCreated attaches the adapter, reads the arguments, wires the controls and starts observing
 * the contacts flow. onDismiss resets the adapter's displayed and verbose lists before the dialog
 * closes.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.auth.callback.ResultHandler;

import app.filter.ViewFinder;
import app.filter.MultiCallback;

import app.filter.listeners.FormTextWatcher;

import app.ui.FeedbackBinding;

import adapter.ContactSelectAdapter;

import app.ui.listeners.EditContactClickListener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;

import java.util.ArrayList;

public class EditContactDialogFragment extends DialogFragment {
    public FeedbackBinding binding;
    /**
     * isContact starts true and stays true when the arguments lack the "isContact" key.
     * contactModels is never null after onViewCreated.
     */
    public boolean isContact = true;
    public final ContactSelectAdapter adapter;
    public ArrayList contactModels;

    public EditContactDialogFragment() {
        // filterList and displayedList start as the same list object, so they are one list until
        // displayedList is replaced. Selection mode starts off.
        ArrayList items = new ArrayList();
        ContactSelectAdapter contactAdapter = new ContactSelectAdapter();
        contactAdapter.selectMode = false;
        contactAdapter.filterList = items;
        contactAdapter.displayedList = items;
        contactAdapter.verbose = new ArrayList();
        adapter = contactAdapter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException ex) {
            ApiUtils.logError(App.instance, ex);
        }

        View view = inflater.inflate(2131492922, container, false);
        // i names the view being sought, so the exception reports the first missing one. The
        // LinearLayout and the RelativeLayout found by ID are checked but not stored, while the
        // root itself is cast to RelativeLayout.
        int i = 2131296350;
        LinearLayout pagerAdapter = (LinearLayout) ViewFinder.findView(2131296350, view);
        if (pagerAdapter != null) {
            i = 2131296413;
            Button buttonOk = (Button) ViewFinder.findView(2131296413, view);
            if (buttonOk != null) {
                i = 2131296425;
                Button showBottomContact = (Button) ViewFinder.findView(2131296425, view);
                if (showBottomContact != null) {
                    i = 2131296495;
                    CheckBox checkBox = (CheckBox) ViewFinder.findView(2131296495, view);
                    if (checkBox != null) {
                        i = 2131296525;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(2131296525, view);
                        if (relativeLayout != null) {
                            i = 2131296608;
                            EditText editText = (EditText) ViewFinder.findView(2131296608, view);
                            if (editText != null) {
                                i = 2131296963;
                                RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(2131296963, view);

                                if (recyclerView != null) {
                                    binding = new FeedbackBinding(
                                            (RelativeLayout) view,
                                            buttonOk,
                                            showBottomContact,
                                            checkBox,
                                            editText,
                                            recyclerView
                                    );
                                    return view;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getContext();
        ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.context = requireContext();
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);

        // Arguments are read again on each view creation. A missing list leaves contactModels at
        // its earlier value, and if that is null an empty list replaces it.
        if (getArguments() != null) {
            contactModels = getArguments().getParcelableArrayList("contactModels");
            isContact = getArguments().getBoolean("isContact", true);
        }

        if (contactModels == null) {
            contactModels = new ArrayList();
        }

        ((Button) binding.dayOfMonth).setOnClickListener(new EditContactClickListener(this, 0));
        ((Button) binding.button).setOnClickListener(new EditContactClickListener(this, 1));
        ((CheckBox) binding.panel).setOnClickListener(new EditContactClickListener(this, 2));
        ((EditText) binding.textviewPartialDate).addTextChangedListener(new FormTextWatcher(this, 1));
        // The two buttons and the checkbox get listener codes 0, 1 and 2, and the text field gets
        // a FormTextWatcher with code 1. The contacts flow is observed through the view's
        // lifecycle owner, so ResultHandler stops getting updates once the view is destroyed and
        // binding is cleared.
        App app = App.instance;
        ((MultiCallback) MultiCallback.getInstance().dao).getContactsFlow().observe(getViewLifecycleOwner(), new ResultHandler(this, 5));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Pointing displayedList back at filterList and giving verbose a new empty list undoes any
        // filtering, so the next showing starts from the full list.
        adapter.displayedList = adapter.filterList;
        adapter.verbose = new ArrayList();
        super.onDismiss(dialog);
    }
}
