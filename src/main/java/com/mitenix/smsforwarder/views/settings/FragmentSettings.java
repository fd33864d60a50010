/*
 * Builds a settings screen: a list of send methods the user can reorder by dragging, plus switches
 * and buttons tied to stored preferences. onCreate prepares two permission-request helpers before
 * any view exists. onCreateView binds the views, registers an activity-result launcher, starts a
 * SwitchableThread and listens for SMTP edit results. onViewCreated loads and names the send
 * methods, fills the list and syncs each switch from preferences before attaching its listener.
 * onResume re-syncs the password switch, and onDestroyView releases the binding, the adapter and
 * the launcher.
 */
package com.mitenix.smsforwarder.views.settings;

import app.ui.main.BaseNavFragment;

import app.filter.ViewFinder;

import app.filter.listeners.SwitchCheckedListener;
import app.filter.listeners.FragmentResultDispatcher;

import app.ui.ScreenBinding;

import settings.listeners.SettingsCheckedListener;
import settings.listeners.SettingsClickListener;
import settings.listeners.SettingsHolder;
import settings.listeners.SettingsPermissionCallback;
import settings.listeners.SwitchableThread;
import settings.listeners.ReorderTouchCallback;

import app.ui.InfoLayoutBinding;

import model.EmailSend;

import adapter.MultiTypeAdapter;

import app.session.SessionHandler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;
import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.snackbar.Snackbar;


import java.util.ArrayList;

public class FragmentSettings extends BaseNavFragment {

    public ScreenBinding binding;

    /**
     * Rebuilt on each onViewCreated and set to null in onDestroyView.
     */
    public MultiTypeAdapter adapter;

    public Snackbar snackbar;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view gets its own
     * launcher.
     */
    public ActivityResultLauncher activityResultLauncher;

    /**
     * The adapter's items field points at this same list object.
     */
    public ArrayList settingsItems;

    public InfoLayoutBinding notificationPermissionRequest;

    public InfoLayoutBinding permissionRequest;

    /**
     * Created once with the fragment and attached to each new RecyclerView in onViewCreated.
     */
    public final ReorderTouchCallback itemTouchCallback = new ReorderTouchCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so both are ready when the view's listeners
        // need them.
        // The SIM names dialog needs READ_PHONE_STATE (1008), contact sync READ_CONTACTS (1007).
        this.notificationPermissionRequest = new InfoLayoutBinding(null, this, 1008);
        this.permissionRequest = new InfoLayoutBinding(null, this, 1007);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // missingId is updated before each lookup, so the exception names the first absent view;
        // the first view found is only checked, never kept.
        View view = inflater.inflate(2131492957, container, false);
        // Tracks the id reported when a required view is missing
        int missingId = 2131296426;
        if (ViewFinder.findChildView(2131296426, view) != null) {
            missingId = 2131296427;
            Button primaryButton = (Button) ViewFinder.findChildView(2131296427, view);
            if (primaryButton != null) {
                missingId = 2131296462;
                Button secondaryButton = (Button) ViewFinder.findChildView(2131296462, view);
                if (secondaryButton != null) {
                    ScrollView root = (ScrollView) view;
                    missingId = 2131296964;
                    RecyclerView sendMethodsList = (RecyclerView) ViewFinder.findChildView(2131296964, view);
                    if (sendMethodsList != null) {
                        missingId = 2131297078;
                        MaterialSwitch encryptDebugSwitch = (MaterialSwitch) ViewFinder.findChildView(2131297078, view);
                        if (encryptDebugSwitch != null) {
                            missingId = 2131297088;
                            MaterialSwitch secondarySwitch = (MaterialSwitch) ViewFinder.findChildView(2131297088, view);
                            if (secondarySwitch != null) {
                                missingId = 2131297095;
                                MaterialSwitch primarySwitch = (MaterialSwitch) ViewFinder.findChildView(2131297095, view);
                                if (primarySwitch != null) {
                                    missingId = 2131297098;
                                    MaterialSwitch passwordSwitch = (MaterialSwitch) ViewFinder.findChildView(2131297098, view);
                                    if (passwordSwitch != null) {
                                        this.binding = new ScreenBinding(root, primaryButton, secondaryButton, sendMethodsList,
                                                encryptDebugSwitch, secondarySwitch, primarySwitch, passwordSwitch);
                                        // Launcher results go to a SettingsPermissionCallback
                                        // bound to this fragment.
                                        this.activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new SettingsPermissionCallback(this, 0));
                                        // A new SwitchableThread starts every time a view is
                                        // created.
                                        new SwitchableThread().start();
                                        // Results under this key from the parent fragment manager
                                        // reach a FragmentResultDispatcher bound to this fragment.
                                        // Registering again with the same key replaces the earlier
                                        // listener.
                                        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_SMTP_EDIT", this, new FragmentResultDispatcher(this, 9));
                                        return (ScrollView) binding.root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
        adapter = null;
        // onCreateView either sets the launcher or throws, so it is non-null whenever a view
        // existed.
        activityResultLauncher.unregister();
    }

    @Override
    public final void onResume() {
        // The switch is checked only when hasPassword is true and the stored PREF_PASSWORD is
        // non-empty; a missing key reads as "", so it counts as no password. Running this in
        // onResume refreshes the switch each time the screen returns to the foreground.
        super.onResume();
        ((MaterialSwitch) binding.passwordSwitch).setChecked(App.instance.prefManager.hasPassword()
                && !((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getString("PREF_PASSWORD", "").isEmpty());
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the send methods in their stored order.
        settingsItems = App.instance.prefManager.getSendServerOrder();
        // Give each send method its display name
        for (Object item : settingsItems) {
            EmailSend emailSend = (EmailSend) item;
            // Entries of any other type keep their existing name; type 291, for example, gets the
            // SMS string, a space, then a second string.
            switch (emailSend.type) {
                case 290:
                    emailSend.name = getString(R.string.EmailSend);
                    break;
                case 291:
                    emailSend.name = getString(R.string.SMS) + " " + getString(2131952239);
                    break;
                case 292:
                    emailSend.name = getString(R.string.Calls) + " " + getString(2131952236);
                    break;
            }
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) binding.sendMethodsList).setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(0);
        adapter.items = settingsItems;
        // Row events go through a SettingsHolder bound to this fragment.
        adapter.context = new SettingsHolder(this);
        ((RecyclerView) binding.sendMethodsList).setAdapter(adapter);
        RecyclerView.ItemDecoration itemDecoration =

                new MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL);
        ((MaterialDividerItemDecoration) itemDecoration).setLastItemDecorated(false);
        ((RecyclerView) binding.sendMethodsList).addItemDecoration(itemDecoration);
        // Attaching the shared callback is what enables drag-to-reorder on this list.
        new ItemTouchHelper(itemTouchCallback).attachToRecyclerView((RecyclerView) binding.sendMethodsList);
        // Below, each switch is set from preferences before its listener is attached, so the
        // initial setChecked never reaches the listener; PREF_ENCRYPT_DEBUG reads as true when
        // unset.
        Log.d("GAWK", "adapterEmailSendMethods - " + ((ArrayList) adapter.items).size());
        new SMTPSettingDialogFragment();
        ((MaterialSwitch) binding.primarySwitch).setChecked(App.instance.prefManager.isSyncContacts());
        ((MaterialSwitch) binding.primarySwitch).setOnCheckedChangeListener(new SettingsCheckedListener(this, 0));
        ((MaterialSwitch) binding.passwordSwitch).setOnClickListener(new SettingsClickListener(this, 0));
        ((Button) binding.primaryButton).setOnClickListener(new SettingsClickListener(this, 1));
        ((MaterialSwitch) binding.secondarySwitch).setChecked(App.instance.prefManager.isNotificationService());
        ((MaterialSwitch) binding.secondarySwitch).setOnCheckedChangeListener(new SettingsCheckedListener(this, 1));
        ((MaterialSwitch) binding.encryptDebugSwitch)
                .setChecked(((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getBoolean("PREF_ENCRYPT_DEBUG", true));
        ((MaterialSwitch) binding.encryptDebugSwitch).setOnCheckedChangeListener(new SwitchCheckedListener(1));
        // One SettingsClickListener class serves three views, told apart by 0 (password switch), 1
        // (primary button) and 2 (this button). The password switch gets a click listener, so the
        // setChecked in onResume does not trigger it.
        binding.secondaryButton.setOnClickListener(new SettingsClickListener(this, 2));
    }
}
