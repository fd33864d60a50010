/*
 * Shows the regular expressions of the filter passed in the arguments as a swipeable RecyclerView
 * list, and opens a separate edit destination when an item is tapped. After onViewCreated,
 * regexes, adapter.items and filterModel.regexes are the same ArrayList, so changes made through
 * the adapter are already present when currentFilter returns the filter. Edit results arrive
 * through a parent fragment result listener registered in onCreate, and selectedPosition records
 * which item was opened.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import com.mitenix.smsforwarder.databinding.FragmentNewFilterRegexsBinding;

import app.ui.main.BaseNavFragment;

import app.filter.ContactGroupHolder;
import app.filter.ViewFinder;

import app.filter.listeners.FilterSource;
import app.filter.listeners.FragmentResultDispatcher;
import app.filter.listeners.MenuHandler;
import app.filter.listeners.RegexClickListener;
import app.filter.listeners.RegexTouchCallback;

import app.list.ItemActionListener;

import model.Filter2;
import model.Regex;

import adapter.ItemAdapter;

import com.mitenix.smsforwarder.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class FragmentNewFilterRegexs extends BaseNavFragment implements ItemActionListener, FilterSource {

    public ItemAdapter adapter;
    public ArrayList regexes;
    public Filter2 filterModel;
    public FragmentNewFilterRegexsBinding binding;
    /**
     * -1 until an item is tapped; then it holds that item's adapter position.
     */
    public int selectedPosition = -1;
    /**
     * Created with the fragment and attached to the list through an ItemTouchHelper on each
     * onViewCreated.
     */
    public final RegexTouchCallback swipeCallback = new RegexTouchCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_REGEX_EDIT", this,
                new FragmentResultDispatcher(this, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492948, container, false);
        // Id of the view that is looked up next; reported if it is missing
        int missingId = 2131296477;
        // As in the other lookups, missingId is updated before each lookup so the exception below
        // names the first view that is absent.
        Button button = (Button) ViewFinder.findChildViewById(2131296477, view);
        if (button != null) {
            missingId = 2131296660;
            FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(2131296660, view);
            if (fab != null) {
                missingId = 2131296971;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(2131296971, view);
                if (recyclerView != null) {
                    missingId = 2131297166;
                    TextView emptyText = (TextView) ViewFinder.findChildViewById(2131297166, view);
                    if (emptyText != null) {
                        // The layout's root must be a RelativeLayout for this cast to succeed.
                        RelativeLayout root = (RelativeLayout) view;
                        this.binding = new FragmentNewFilterRegexsBinding(root, button, fab, recyclerView, emptyText);
                        return root;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Both are rebuilt in the next onViewCreated, so neither should be used between views.
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            filterModel = args.getParcelable("FILTER_MODEL_EDITED");
            if (filterModel != null) {
                // The list is set up only when a filter is present, but the two click listeners
                // below are attached either way.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                ((RecyclerView) binding.extras).setLayoutManager(layoutManager);
                DividerItemDecoration divider = new DividerItemDecoration(
                        requireContext(), DividerItemDecoration.VERTICAL
                );
                ((RecyclerView) binding.extras).addItemDecoration(divider);
                new ItemTouchHelper(swipeCallback)
                        .attachToRecyclerView(((RecyclerView) binding.extras));
                // The filter's own list is shared rather than copied, so adapter edits modify
                // filterModel.regexes directly.
                regexes = filterModel.regexes;
                adapter = new ItemAdapter(3);
                adapter.items = regexes;
                adapter.owner = this;
                ((RecyclerView) binding.extras).setAdapter(adapter);
                updateEmptyState();
            }
        }
        ((FloatingActionButton) binding.factory).setOnClickListener(new RegexClickListener(this,0));
        ((Button) binding.root).setOnClickListener(new RegexClickListener(this,1));
        requireActivity().addMenuProvider(new MenuHandler(this, 3), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The position is saved before navigating, and the tapped Regex is passed as a Parcelable
        // under BUNDLE_KEY_REGEX.
        selectedPosition = position;
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_REGEX", (Regex) item);
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_newFilterDestination_to_newFilterRegexDestination, bundle, null);
    }

    @Override
    public void onItemDeleted(Object item) {
        adapter.onItemDeleted(item);
    }

    @Override
    public Filter2 currentFilter() {
        // Returns the same instance, with regexes being the list the adapter has been editing.
        filterModel.regexes = regexes;
        return filterModel;
    }

    @Override
    public void updateEmptyState() {
        // INVISIBLE hides the empty-state text but keeps its layout space, unlike GONE.
        if (adapter.items.size() > 0) {
            ((TextView) binding.store).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) binding.store).setVisibility(View.VISIBLE);
        }
    }
}
