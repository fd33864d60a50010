/*
 * Lists the rules of the filter passed in the arguments, grouped by group id in a multi-type
 * adapter, and opens a separate edit destination when a rule is tapped. The adapter is created
 * fresh on each onViewCreated and holds a map from group to rule list; currentFilter flattens that
 * map back into filterModel.rules. Edit results arrive through a parent fragment result listener
 * under "FRAGMENT_KEY_RESULT_RULE_EDIT".
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import app.ui.main.BaseNavFragment;

import app.filter.FilterListController;
import app.filter.ViewFinder;

import app.filter.listeners.FilterSource;
import app.filter.listeners.FragmentResultDispatcher;
import app.filter.listeners.MenuHandler;

import app.list.ItemActionListener;

import model.Filter2;
import model.Rule;

import adapter.MultiTypeAdapter;

import com.mitenix.smsforwarder.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FragmentNewFilterRules extends BaseNavFragment implements ItemActionListener, FilterSource {

    public MultiTypeAdapter adapter;
    public FilterListController binding;
    public int selectedPosition = -1;
    public Filter2 filterModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_RULE_EDIT", this,
                new FragmentResultDispatcher(this, 3));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492949, container, false);
        // Id of the view that is looked up next; reported if it is missing
        int missingId = 2131296972;
        // Only these two views are required; if either is missing, missingId names it in the
        // exception below.
        RecyclerView filtersView = (RecyclerView) ViewFinder.findChildViewById(2131296972, view);
        if (filtersView != null) {
            missingId = 2131297166;
            TextView emptyText = (TextView) ViewFinder.findChildViewById(2131297166, view);
            if (emptyText != null) {
                RelativeLayout root = (RelativeLayout) view;
                this.binding = new FilterListController(root, filtersView, emptyText);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        this.adapter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and its empty map are created before the argument check, so updateEmptyState
        // and the map loops have data even when no filter is passed.
        adapter = new MultiTypeAdapter(3);
        adapter.host = this;
        adapter.items = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            this.filterModel = args.getParcelable("FILTER_MODEL_EDITED");
            if (this.filterModel != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                ((RecyclerView) this.binding.filters).setLayoutManager(layoutManager);
                ((RecyclerView) binding.filters).setAdapter(adapter);
                adapter.context = requireContext();
                // Replaces the empty map with the rules grouped by group id, each value being a
                // list of rules.
                adapter.items = Rule.groupByGroupId(this.filterModel.rules);
                updateEmptyState();
            }
        }
        requireActivity().addMenuProvider(
                new MenuHandler(this, 4), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The position is saved before navigating, and the tapped Rule is passed as a Parcelable
        // under BUNDLE_KEY_RULE.
        selectedPosition = position;
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_RULE", ((Rule) item));
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_newFilterDestination_to_newFilterRuleDestination, bundle, null);
    }

    @Override
    public void onItemDeleted(Object item) {
        adapter.removeItem(item);
    }

    @Override
    public Filter2 currentFilter() {
        // HashMap iteration order is unspecified, so rules keep their order within a group but the
        // groups may come out in any order; for example, groups A [r1, r2] and B [r3] may give r3,
        // r1, r2.
        ArrayList newRules = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) adapter.items).entrySet()) {
            newRules.addAll((Collection) entry.getValue());
        }
        filterModel.rules = newRules;
        return filterModel;
    }

    @Override
    public void updateEmptyState() {
        int count = 0;
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) adapter.items).entrySet()) {
            // Sums the sizes of all groups; for example, groups of 2 and 1 give 3 and hide the
            // empty-state text, while no groups or only empty groups give 0 and show it.
            count += ((ArrayList) entry.getValue()).size();
        }
        if (count > 0) {
            ((TextView) binding.messages).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) binding.messages).setVisibility(View.VISIBLE);
        }
    }


}
