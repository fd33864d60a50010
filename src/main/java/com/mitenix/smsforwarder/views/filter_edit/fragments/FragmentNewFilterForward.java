/*
 * Lists the forward goals of a filter and lets the user open one for editing or delete one after a
 * confirmation dialog. The filter comes from "FILTER_MODEL_EDITED", or is a new Filter2 when there
 * are no arguments, and the adapter holds its forwardGoals list. currentFilter returns the filter
 * with that list attached. onItemAction stores the tapped position in selectedIndex and navigates
 * to the goal editor, and the editor's result is handled by the listener registered in onCreate.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import app.ui.main.BaseNavFragment;

import app.filter.listeners.FilterSource;
import app.filter.listeners.MenuHandler;
import app.filter.listeners.ActionClickListener;
import app.filter.listeners.DismissListener;

import app.auth.callback.ViewClickListener;

import app.filter.ViewFinder;
import app.filter.listeners.FragmentResultDispatcher;

import app.ui.InfoLayoutBinding;

import model.Filter2;

import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardOption;
import app.sms.mapper.OptionUrlTemplate;

import adapter.ItemAdapter;

import listener.ItemActionListener;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentNewFilterForward extends BaseNavFragment implements ItemActionListener, FilterSource {
    public InfoLayoutBinding binding;

    public Filter2 filterModel;
    public ItemAdapter adapter;

    /**
     * Starts at -1, and within this class only onItemAction changes it.
     */
    public int selectedIndex = -1;

    /**
     * Before the goal goes to the editor, missing options are added to the passed object itself:
     * type 2 gets an OptionUrlTemplate and type 4 an empty OPTION_TELEGRAM_KEY.
     */
    @Override
    public void onItemAction(int position, Object object) {
        selectedIndex = position;
        
        ForwardGoal item = (ForwardGoal) object;

        if(item.type == 2){
            ForwardOption urlTemplate = item.findOption("OPTION_URL_TEMPLATE");
            // The option is added only when missing, so repeated taps on the same goal never stack
            // duplicate options.
            if(urlTemplate == null) item.options.add(new OptionUrlTemplate());
        }
        else if(item.type == 4){
            ForwardOption key = item.findOption("OPTION_TELEGRAM_KEY");
            if(key == null) item.options.add(new ForwardOption("OPTION_TELEGRAM_KEY", ""));
        }

        Bundle bundle = new Bundle();
        // The goal is passed as a Parcelable, including any option just added above.
        bundle.putParcelable("BUNDLE_KEY_FORWARD_GOAL", item);

        NavHostFragment.findNavController(this).navigate(
            R.id.action_forward_filters_fg_to_filter_forward_edit_fg,
            bundle,
            null
        );
    }

    @Override
    public void onItemRemove(Object object) {
        // Nothing is removed here: the No button only gets a DismissListener, and removal is left
        // to the Yes button's ActionClickListener, which receives this fragment and the item.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setNegativeButton(R.string.dialog_action_no, new DismissListener(0));
        builder.setMessage(R.string.confirm_action);
        builder.setPositiveButton(
            R.string.dialog_action_yes,
            new ActionClickListener(0, this, object)
        );

        final Dialog alert = builder.create();
        // The feature is requested before show because a window feature cannot be requested once
        // the dialog's content is in place.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.show();
    }

    @Override
    public void updateEmptyState(){
        // INVISIBLE rather than GONE keeps the label's space in the layout while goals are listed.
        if(adapter.items.size() > 0) ((TextView) binding.text).setVisibility(View.INVISIBLE);
        else ((TextView) binding.text).setVisibility(View.VISIBLE);
    }

    @Override
    public Filter2 currentFilter(){
        // Needs the adapter, so this is valid only while the view exists.
        filterModel.forwardGoals = adapter.items;
        return this.filterModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The goal editor's result: a new goal (selectedIndex -1) goes on top, an edited one
        // replaces the selected entry.
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_FORWARD_EDIT", this,
                new FragmentResultDispatcher(this, 1));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(2131492946, container, false);

        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = 2131296663;
        FloatingActionButton fabAction1 = (FloatingActionButton) ViewFinder.findChildViewById(2131296663, view);
        if (fabAction1 != null) {
            missingId = 2131296966;
            RecyclerView listForwardGoals = (RecyclerView) ViewFinder.findChildViewById(2131296966, view);
            if (listForwardGoals != null) {
                missingId = 2131297166;
                TextView emptyFilters = (TextView) ViewFinder.findChildViewById(2131297166, view);
                if (emptyFilters != null) {
                    // The cast requires the layout's root to be a RelativeLayout.
                    RelativeLayout root = (RelativeLayout) view;
                    // onViewCreated uses the binding's primary field as this button, secondary as
                    // the list and text as the empty label.
                    this.binding = new InfoLayoutBinding(root, fabAction1, listForwardGoals, emptyFilters, 8);
                    return root;
                }
            }
        }
        // getResourceName turns the id of the first view that was not found into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.binding = null;
        // Because the adapter is cleared here, the adapter == null check in onViewCreated passes
        // after any view recreation, and a fresh adapter is bound to the filter's list.
        this.adapter = null;
    }


    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState){
        super.onViewCreated(v, savedInstanceState);

        // Arguments without a FILTER_MODEL_EDITED entry leave filterModel null, which skips all
        // list setup below.
        if ( getArguments() != null ){
            filterModel = getArguments().getParcelable("FILTER_MODEL_EDITED");
        }else{
            filterModel = new Filter2();
        }

        if (filterModel != null) {
            ((RecyclerView) binding.secondary).setLayoutManager(new LinearLayoutManager(getContext()));

            // An adapter that already exists keeps its list and owner.
            if(adapter == null){
                adapter = new ItemAdapter(1);
                adapter.items = filterModel.forwardGoals;
                adapter.owner = this;
            }
            ((RecyclerView) binding.secondary).setAdapter(adapter);
            ((FloatingActionButton) binding.primary).setOnClickListener(new ViewClickListener(this, 1));

            // Runs after the adapter is attached so the empty label matches the initial goal list.
            updateEmptyState();
        }

        // Add menu items without overriding methods in the Activity
        requireActivity().addMenuProvider(
            new MenuHandler(this, 1),
            getViewLifecycleOwner(),
            Lifecycle.State.RESUMED
        );
    }

}
