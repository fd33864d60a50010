/*
 * Edits the contact list of a filter passed in under "FILTER_MODEL_EDITED". The filter's contacts
 * list is the same object the adapter holds, so removals through the adapter change the filter
 * directly. currentFilter writes the adapter list and the include toggle back into the filter. A
 * RoomDataOperation loads contacts into a ContactsLoadCallback, either automatically in
 * onViewCreated or on demand from pickContacts. navigateToResult hands copies of the contacts to a
 * result destination, and a fragment result listener and a menu provider complete the wiring.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import com.mitenix.smsforwarder.databinding.FragmentNewFilterContactsBinding;

import config.RequestConfig;

import app.ui.main.BaseNavFragment;

import app.filter.listeners.FilterSource;
import app.filter.listeners.ContactsLoadCallback;
import app.filter.listeners.ContactsClickListener;
import app.filter.listeners.MenuHandler;
import app.filter.listeners.FragmentResultDispatcher;

import app.filter.ViewFinder;

import app.ui.InfoLayoutBinding;

import app.ui.OAuthToken;

import model.Filter2;
import model.Contact;

import app.load.LoadListener;

import repository.DataRepository;

import app.sms.filter.RoomDataOperation;
import app.sms.filter.LoadOptions;

import widgets.FabMenu;

import adapter.ContactListAdapter;

import listener.ItemActionListener;

import app.core.ComplexColor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class FragmentNewFilterContacts extends BaseNavFragment
        implements ItemActionListener, FilterSource, LoadListener {
    public FragmentNewFilterContactsBinding binding;

    public Filter2 filterModel;
    public FabMenu fabMenu;

    /**
     * Records the mode from the most recent navigateToResult call; it starts as true.
     */
    public boolean isContactMode = true;

    /**
     * Checked in onViewCreated: the automatic contacts load starts only while this list is empty.
     */
    public ArrayList<Contact> contacts = new ArrayList<>();
    public ContactListAdapter adapter;
    public RoomDataOperation contactsLoader;
    /**
     * After onViewCreated receives a filter, this is the same list object as filterModel.contacts
     * and adapter.contacts.
     */
    public ArrayList<Contact> contactModels = new ArrayList<>();

    /**
     * Built with the value 1007, the same value onViewCreated passes to the permission check.
     */
    public InfoLayoutBinding permissionHelper;

    /**
     * Tapping a contact does nothing on this screen; only removal is handled.
     */
    @Override
    public void onItemAction(int position, Object object) {}

    /**
     * Removes by equality, not by position: indexOf finds the first equal contact, and -1 skips
     * the removal but still refreshes the empty state. In onViewCreated the adapter's owner is set
     * to this fragment, so updateEmptyState then runs twice and only resets the same visibilities.
     */
    @Override
    public void onItemRemove(Object object) {
        ContactListAdapter contactAdapter = adapter;
        Contact contact = (Contact) object;
        int index = contactAdapter.contacts.indexOf(contact);
        if (index != -1) {
            contactAdapter.contacts.remove(index);
            contactAdapter.notifyItemRemoved(index);
        }
        ((ItemActionListener) contactAdapter.owner).updateEmptyState();
        updateEmptyState();
    }

    @Override
    public void pickContacts() {
        // The true argument separates this user-started load from the automatic one in
        // onViewCreated, which passes false.
        contactsLoader.execute(new ContactsLoadCallback(this, true), new LoadOptions());
    }

    @Override
    public void updateEmptyState(){
        // With at least one contact, the empty label hides, the include toggle appears and the
        // main button shows the add icon. With none, the label shows, the toggle leaves the layout
        // and the button shows the import icon.
        if(adapter.contacts.size() > 0){
            ((TextView) binding.emptyFilters).setVisibility(View.INVISIBLE);
            ((ToggleButton) binding.editToggleButton).setVisibility(View.VISIBLE);
            ((FloatingActionButton) binding.fabAdd).setImageDrawable(requireContext().getDrawable(R.drawable.ic_action_add));
        }else{
            ((TextView) binding.emptyFilters).setVisibility(View.VISIBLE);
            ((ToggleButton) binding.editToggleButton).setVisibility(View.GONE);
            ((FloatingActionButton) binding.fabAdd).setImageDrawable(requireContext().getDrawable(R.drawable.ic_action_import));
        }
    }

    @Override
    public Filter2 currentFilter(){
        // Call only after onViewCreated has set up a filter and before onDestroyView, because
        // filterModel, adapter and binding are used here without checks.
        filterModel.contacts = adapter.contacts;
        // The toggle is stored as the string "true" or "false", the form onViewCreated reads back
        // with Boolean.parseBoolean.
        filterModel.setOption("OPTION_CONTACT_INCLUDE", String.valueOf(((ToggleButton) binding.editToggleButton).isChecked()));
        return this.filterModel;
    }

    public void navigateToResult(boolean isContactMode) {
        this.isContactMode = isContactMode;

        Bundle bundle = new Bundle();

        // Contacts are cloned into a new list so the bundle does not carry the objects held by the
        // filter and the adapter.
        ArrayList<Contact> copy = new ArrayList<>();
        for(Contact contact : contactModels){
            copy.add(contact.clone());
        }

        bundle.putParcelableArrayList("contactModels", copy);
        bundle.putBoolean("isContact", isContactMode);

        // findNavController throws IllegalStateException when no NavController is found for this
        // fragment. The error becomes a toast, shown only while the fragment is still attached
        // because getString needs its context.
        try {
            NavHostFragment.findNavController(this).navigate(
                R.id.action_contactsFragment_to_contactResultFragment,
                bundle,
                null
            );
        }catch (IllegalStateException e){
            if (isAdded()) {
                App.instance.showToast(0, getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate rather than with the view, so it lasts across view recreation.
        permissionHelper = new InfoLayoutBinding(null, this, 1007);

        // The contact picker's result is merged into the filter's contacts.
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_CONTACTS_EDIT", this,
                new FragmentResultDispatcher(this, 0));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(2131492945, container, false);

        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = 2131296660;
        FloatingActionButton fabAdd = (FloatingActionButton) ViewFinder.findChildViewById(2131296660, view);
        if (fabAdd != null) {
            missingId = 2131296661;
            FloatingActionButton fabAction2 = (FloatingActionButton) ViewFinder.findChildViewById(2131296661, view);
            if (fabAction2 != null) {
                missingId = 2131296662;
                FloatingActionButton fabAction1 = (FloatingActionButton) ViewFinder.findChildViewById(2131296662, view);
                if (fabAction1 != null) {
                    missingId = 2131296963;
                    RecyclerView listContacts = (RecyclerView) ViewFinder.findChildViewById(2131296963, view);
                    if (listContacts != null) {
                        missingId = 2131297166;
                        TextView emptyFilters = (TextView) ViewFinder.findChildViewById(2131297166, view);
                        if (emptyFilters != null) {
                            missingId = 2131297262;
                            ToggleButton editToggleButton = (ToggleButton) ViewFinder.findChildViewById(2131297262, view);
                            if (editToggleButton != null) {
                                // The cast requires the layout's root to be a ConstraintLayout.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new FragmentNewFilterContactsBinding(root, fabAdd, fabAction2, fabAction1, listContacts, emptyFilters, editToggleButton);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id of the first view that was not found into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        binding = null;
        // adapter goes with the view, so onItemRemove, updateEmptyState and currentFilter must not
        // run until the next onViewCreated rebuilds it.
        adapter = null;
        fabMenu = null;
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState){
        super.onViewCreated(v, savedInstanceState);

        DataRepository repository = App.instance.getDataRepository();
        RequestConfig requestConfig = new RequestConfig(5);
        // The result is discarded; requireContext throws if the fragment is not attached, which
        // stops setup before the loader is built.
        requireContext();
        // A new loader is created each time the view is created.
        contactsLoader = new RoomDataOperation(repository, requestConfig, 0, false);

        if (getArguments() != null) {
            // The automatic load needs both the permission and an empty contacts list, so a
            // non-empty list skips it.
            if (ComplexColor.hasRequiredPermissions(requireContext(), 1007) && contacts.isEmpty())
                contactsLoader.execute(new ContactsLoadCallback(this, false), new LoadOptions());

            // If the key is missing this is null, and no adapter, menu buttons or empty state are
            // set up.
            filterModel = getArguments().getParcelable("FILTER_MODEL_EDITED");

            // From here the filter must carry OPTION_CONTACT_INCLUDE, since .value is read from
            // the lookup without a null check. A stored "true" checks the toggle, and any other
            // value leaves it unchecked.
            if (filterModel != null) {
                contactModels = filterModel.contacts;
                
                adapter = new ContactListAdapter();
                adapter.contacts = contactModels;
                adapter.owner = this;
                adapter.editMode = false;

                ((RecyclerView) binding.listContacts).setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.context = getContext();
                ((RecyclerView) binding.listContacts).setAdapter(adapter);

                ((ToggleButton) binding.editToggleButton).setChecked(
                    Boolean.parseBoolean(filterModel.findOption("OPTION_CONTACT_INCLUDE").value)
                );

                // The main button and both action buttons go into the FabMenu, and each of the
                // three also gets a ContactsClickListener with its own mode number: 0, 1 or 2.
                fabMenu = new FabMenu(requireContext(), (FloatingActionButton) binding.fabAdd,
                        (FloatingActionButton) binding.fabAction1, (FloatingActionButton) binding.fabAction2);
                ((FloatingActionButton) binding.fabAdd).setOnClickListener(new ContactsClickListener(this, 0));
                ((FloatingActionButton) binding.fabAction1).setOnClickListener(new ContactsClickListener(this, 1));
                ((FloatingActionButton) binding.fabAction2).setOnClickListener(new ContactsClickListener(this, 2));

                attachScrollListener((FloatingActionButton) binding.fabAction1, (RecyclerView) binding.listContacts);

                // Runs after the adapter is attached so the label, toggle and icon match the
                // filter's initial contacts.
                updateEmptyState();
            }
        }

        // Add menu items without overriding methods in the Activity
        requireActivity().addMenuProvider(
            new MenuHandler(this, 0),
            getViewLifecycleOwner(),
            Lifecycle.State.RESUMED
        );
    }
}
