/*
 * Shows the messages recorded for one filter as a list, with delete and send-test actions in the
 * options menu. The constructor builds the list adapter and a list controller, and wires each to
 * its own RoomDataOperation over the app's data repository. onCreateView binds the layout.
 * onViewCreated then reads the filter from the arguments, attaches the adapter and observes a
 * query that reruns on table changes, handing each mapped result to a ResultHandler bound to this
 * fragment. The binding exists only between onCreateView and onDestroyView, so updateVisibility
 * checks it for null first.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import config.RequestConfig;

import app.ui.main.BaseNavFragment;

import app.sms.result.ListMapper;

import app.filter.ViewFinder;
import app.filter.FailureResult;
import app.filter.MultiCallback;
import app.filter.FilterListController;
import app.filter.listeners.DialogActionListener;
import app.filter.listeners.DismissListener;

import app.ui.InfoLayoutBinding;

import repository.DataRepository;

import model.Filter2;

import adapter.MultiTypeAdapter;

import app.auth.callback.ResultHandler;

import app.sms.filter.RoomDataOperation;

import androidx.appcompat.app.AlertDialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;
import com.mitenix.smsforwarder.utils.dialogs.SendTestDialogFragment;
import com.google.android.material.divider.MaterialDividerItemDecoration;

import java.util.ArrayList;

import room.RoomRunner;

public class FragmentListMessages extends BaseNavFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    public InfoLayoutBinding binding;

    public final MultiTypeAdapter adapter;

    public final FilterListController controller;

    /**
     * Starts true; in this file only updateVisibility reads it, to show or hide binding.layout.
     */
    public boolean layoutVisible = true;

    /**
     * Null until onViewCreated reads it from the arguments; the send-test dialog receives whatever
     * it holds at that moment, including null.
     */
    public Filter2 filterModel;

    /**
     * Everything is built in the constructor, so the adapter and controller exist before any
     * lifecycle callback runs. The two data operations differ only in their integer argument: 12
     * for the adapter's host and 11 for the controller's messages.
     */
    public FragmentListMessages() {
        ArrayList items = new ArrayList();
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(1);
        // updateVisibility decides whether the empty-state text shows from the size of this list.
        multiTypeAdapter.items = items;
        multiTypeAdapter.context = this;
        DataRepository s = App.instance.getDataRepository();
        RequestConfig config = new RequestConfig(5);
        getContext();
        RoomDataOperation roomDataOperation = new RoomDataOperation(s, config, 12, false, false);
        // Both operations take their database from the same MultiCallback singleton payload.
        roomDataOperation.database = (MultiCallback) MultiCallback.getInstance().payload;
        multiTypeAdapter.host = roomDataOperation;
        this.adapter = multiTypeAdapter;
        this.controller = new FilterListController(0);
        // Gives the controller a reference back to this fragment.
        controller.filters = this;
        DataRepository s2 = App.instance.getDataRepository();
        RequestConfig config2 = new RequestConfig(5);
        getContext();
        RoomDataOperation roomDataOperation2 = new RoomDataOperation(s2, config2, 11, false, false);
        roomDataOperation2.database = (MultiCallback) MultiCallback.getInstance().payload;
        controller.messages = roomDataOperation2;
    }

    /**
     * Layout visibility follows layoutVisible, and the text view shows only for an empty list. For
     * example, with 0 items the text is VISIBLE, and with 3 items it is GONE.
     */
    public final void updateVisibility() {
        if (binding == null) return;
        if (layoutVisible) ((LinearLayout) binding.layout).setVisibility(LinearLayout.VISIBLE);
        else ((LinearLayout) binding.layout).setVisibility(LinearLayout.GONE);
        if (((ArrayList) adapter.items).size() == 0) ((TextView) binding.textView).setVisibility(View.VISIBLE);
        else ((TextView) binding.textView).setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment gets neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Assumes the menu already holds both items, because findItem returns null for an id it
        // lacks.
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_send_test).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each required child is looked up in turn, and missingId is updated before each lookup,
        // so the exception names the first view that is absent.
        View view = inflater.inflate(2131492953, container, false);
        // Tracks the id reported when a required view is missing
        int missingId = 2131296780;
        LinearLayout layout = (LinearLayout) ViewFinder.findChildView(2131296780, view);
        if (layout != null) {
            missingId = 2131296969;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(2131296969, view);
            if (recyclerView != null) {
                missingId = 2131297166;
                TextView textView = (TextView) ViewFinder.findChildView(2131297166, view);
                if (textView != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding = new InfoLayoutBinding(root, layout, recyclerView, textView, 9);
                    return root;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        controller.getClass();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Keeps updateVisibility from touching views that no longer exist.
        binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Log.d("GAWK", "FragmentListMessages onOptionsItemSelected()");
        if (item.getItemId() == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.DeleteMessagesMessage);
            // Confirming hands off to a DialogActionListener bound to this fragment; cancelling
            // only uses a DismissListener.
            builder.setPositiveButton(R.string.Delete, new DialogActionListener(this, 2));
            builder.setNegativeButton(R.string.Cancel, new DismissListener(4));
            builder.create().show();
        } else if (item.getItemId() == R.id.action_send_test) {
            // The dialog builds its sample message from this screen's filter.
            SendTestDialogFragment dialog = new SendTestDialogFragment();
            Bundle args = new Bundle();
            args.putParcelable("filter", filterModel);
            dialog.setArguments(args);
            dialog.show(getParentFragmentManager(), "SendTestDialogFragment");
        }
        // The base class gets the call for handled and unhandled items alike, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        controller.getClass();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the arguments or the filter are missing, the method stops here: the list gets no
        // adapter or layout manager, and no observer is registered.
        if (getArguments() == null) return;
        this.filterModel = (Filter2) getArguments().getParcelable("FILTER_MODEL_EDITED");
        if (filterModel == null) return;
        getContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        RecyclerView.ItemDecoration itemDecoration = new MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL);
        ((MaterialDividerItemDecoration) itemDecoration).setLastItemDecorated(false);
        ((RecyclerView) binding.recyclerView).addItemDecoration(itemDecoration);
        // The items list is still the one the constructor created empty, unless something has
        // filled it, so the empty-state text normally shows until the first result arrives.
        updateVisibility();
        MultiCallback repository = (MultiCallback) MultiCallback.getInstance().payload;
        FailureResult dao = ((AppRoomDatabase) repository.payload).getGroupContactDao();
        // The filter id goes into RoomRunner as the query's key. The LiveData is observed with the
        // view lifecycle owner, so updates stop at onDestroyView, when binding becomes null, and
        // ListMapper converts each result before ResultHandler receives it.
        long filterId = filterModel.id;
        // Reloads the messages whenever either table changes
        Transformations.map(((AppRoomDatabase_Impl) dao.database).getInvalidationTracker()
                .createLiveData(new String[]{"MESSAGE_FOR_FILTER", "FORWARD_MESSAGES"}, true, new RoomRunner(dao, filterId)), new ListMapper(2))
                .observe(getViewLifecycleOwner(), new ResultHandler(this, 3));
    }
}
