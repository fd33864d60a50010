/*
 * Shows contacts and groups in a RecyclerView, with three floating buttons driven by a FabMenu.
 * onCreateView checks that the five required views exist before it builds the binding.
 * onViewCreated wires the adapter, a RoomDataOperation over the app's DataRepository, an observer
 * on the shared contacts flow and the button listeners, then updates the empty-state text. The
 * refresh menu item runs startSync after a permission check; startSync starts a ListLoadTask whose
 * controller is given this fragment as its completion. Adapter callbacks either navigate to a
 * group or contact screen, or open a delete confirmation.
 */
package com.mitenix.smsforwarder.views.group_contacts;

import config.RequestConfig;

import app.ui.main.BaseNavFragment;

import app.filter.MultiCallback;
import app.filter.ViewFinder;

import app.filter.listeners.ActionClickListener;
import app.filter.listeners.DismissListener;

import app.ui.InfoLayoutBinding;

import app.ui.FeedbackBinding;

import adapter.ContactListAdapter;

import load.LoadCallback;
import app.load.ListLoadTask;
import app.load.LoadingController;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditContactDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.EditGroupDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.forwarder.GroupContactsClickListener;
import app.forwarder.GroupContactsCallback;

import app.auth.callback.ResultHandler;

import app.sms.filter.RoomDataOperation;

import repository.DataRepository;

import widgets.FabMenu;

import items.ContactItemListener;

import java.util.ArrayList;

import model.Contact;

public class FragmentGroupContacts extends BaseNavFragment implements ContactItemListener, LoadCallback {

    /**
     * Valid only from onCreateView until onDestroyView; onDataReady checks it for null because it
     * can also be reached as a LoadCallback method.
     */
    public FeedbackBinding binding;
    /**
     * Built once in onCreate, before any view exists, so the refresh item can always use it.
     */
    public InfoLayoutBinding permissionRequester;
    public MultiCallback viewModel;
    public ContactListAdapter adapter;
    public FabMenu actionMenu;
    /**
     * Reset to false before each sync started from the menu.
     */
    public boolean loading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        permissionRequester = new InfoLayoutBinding(null, this, 1007);
    }

    /**
     * The layout root is returned only when the two sync and add buttons, the group button, the
     * list and the empty text all exist; otherwise the first missing id is named in the exception.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492951, container, false);
        // the id of the view looked up last is reported if a required view is missing
        int id = 2131296661;
        FloatingActionButton fabSyncContacts = (FloatingActionButton) ViewFinder.findChildViewById(2131296661, view);
        if (fabSyncContacts != null) {
            id = 2131296662;
            FloatingActionButton fabAddContact = (FloatingActionButton) ViewFinder.findChildViewById(2131296662, view);
            if (fabAddContact != null) {
                id = 2131296664;
                FloatingActionButton fabAddGroup = (FloatingActionButton) ViewFinder.findChildViewById(2131296664, view);
                if (fabAddGroup != null) {
                    id = 2131296968;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(2131296968, view);
                    if (recyclerView != null) {
                        id = 2131297166;
                        TextView emptyText = (TextView) ViewFinder.findChildViewById(2131297166, view);
                        if (emptyText != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FeedbackBinding(root, fabSyncContacts, fabAddContact, fabAddGroup, recyclerView, emptyText);
                            return root;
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
        binding = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The host menu must already contain item_refresh; this fragment only makes it visible,
        // and findItem returning null would throw here.
        MenuItem mi = menu.findItem(R.id.item_refresh);
        mi.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.item_refresh) {
            // A sync starts only when checkPermissions returns true; in either case the item
            // counts as handled.
            if (permissionRequester.checkPermissions(new GroupContactsCallback(this, 1))) {
                loading = false;
                startSync();
            }
            return true;
        }
        // Returns false instead of calling super, so every other item is left unhandled by this
        // fragment.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with an empty list, which is why the empty-state text shows first.
        ArrayList<Contact> contactList = new ArrayList<>();

        adapter = new ContactListAdapter();
        adapter.items = contactList;
        adapter.listener = this;
        adapter.enabled = true;

        viewModel = new MultiCallback(7);
        new ArrayList<>();
        new ArrayList<>();

        new EditContactDialogFragment();
        new EditGroupDialogFragment();

        new ArrayList<>();

        actionMenu = new FabMenu(requireContext(), (FloatingActionButton) binding.fabAddGroup, (FloatingActionButton) binding.fabAddContact, (FloatingActionButton) binding.fabSyncContacts);

        DataRepository dataRepository = App.instance.getDataRepository();
        RequestConfig requestConfig = new RequestConfig(5);
        requireContext();
        RoomDataOperation operation = new RoomDataOperation(dataRepository, requestConfig, 1, false, false);
        // The operation's database and the observer below both use the value held by the
        // MultiCallback singleton, cast to MultiCallback; viewModel keeps the operation.
        operation.database = (MultiCallback) MultiCallback.getInstance().value;
        viewModel.value = operation;

        ((MultiCallback) MultiCallback.getInstance().value).getContactsFlow().observe(getViewLifecycleOwner(), new ResultHandler(this, 1));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());

        ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);

        adapter.context = requireContext();

        // Connects fabAddGroup to scrolling of the list through the base class.
        attachScrollListener((FloatingActionButton) binding.fabAddGroup, (RecyclerView) binding.recyclerView);

        ((FloatingActionButton) binding.fabAddGroup).setOnClickListener(new GroupContactsClickListener(this, 0));
        ((FloatingActionButton) binding.fabAddContact).setOnClickListener(new GroupContactsClickListener(this, 1));
        ((FloatingActionButton) binding.fabSyncContacts).setOnClickListener(new GroupContactsClickListener(this, 2));

        // Called directly because the list is still empty at this point, so the empty text is made
        // visible.
        onDataReady();
    }

    /**
     * OK hands the contact to ActionClickListener and Cancel uses DismissListener. The title
     * feature is removed before show, because window features cannot be requested once content is
     * added.
     */
    @Override
    public void confirmDelete(Object object) {
        Contact contact = (Contact) object;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setNegativeButton(R.string.positive_cancel, new DismissListener(1));
        builder.setMessage(R.string.settings_delete_filter_confirm);
        builder.setPositiveButton(R.string.positive_ok, new ActionClickListener(1, this, contact));
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public void onLoadStarted() {}

    @Override
    public void onDataReady() {
        if (binding == null) return;
        // INVISIBLE hides the text but keeps its layout space.
        if (adapter.items.size() > 0) ((TextView) binding.emptyText).setVisibility(View.INVISIBLE);
        else ((TextView) binding.emptyText).setVisibility(View.VISIBLE);
    }

    @Override
    public void onEditItem(int i, Object item) {
        Log.d("AppLog", "editObject(Object o)");

        Contact contact = (Contact) item;
        navigateToContact(contact);
    }

    /**
     * Each call creates a new controller and task, and completion is set before execute so the
     * controller can report back to this LoadCallback.
     */
    public void startSync() {
        LoadingController loadingController = new LoadingController(requireActivity());
        loadingController.completion = this;
        new ListLoadTask(loadingController).execute();
    }

    public void navigateToContact(Contact contact) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("contactModel", contact);
        // Type 3 goes to frGroupContacts and every other type to frContact; both destinations
        // receive the contact under "contactModel".
        if (contact.type == 3) {
            NavHostFragment.findNavController(this).navigate(R.id.frGroupContacts, bundle, null);
        }
        else {
            NavHostFragment.findNavController(this).navigate(R.id.frContact, bundle, null);
        }
    }
}
