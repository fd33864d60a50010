/*
 * Edits the general settings of the filter passed in the fragment arguments: its name, SIM choice
 * and a set of on/off switches for roaming, history, incoming and outgoing messages, MMS, OTP,
 * notifications, schedule and delay. onCreateView inflates the layout and confirms every required
 * child exists, onViewCreated copies the filter's fields and string options into the controls and
 * then attaches listeners, and currentFilter writes the controls back into the same Filter2 object
 * for callers using the FilterSource interface. The SIM dropdown is rebuilt by setupSimSpinner on
 * view creation and again on each resume, with selectedSim carrying the chosen index across
 * rebuilds.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import app.ui.main.BaseNavFragment;

import app.auth.callback.AuthItemClickListener;
import app.auth.callback.ViewClickListener;

import app.filter.ContextUtils;
import app.filter.ViewFinder;

import app.filter.listeners.FilterSource;
import app.filter.listeners.FilterStatusCallback;
import app.filter.listeners.MenuHandler;
import app.filter.listeners.NotificationPermissionCallback;
import app.filter.listeners.SettingsCheckedListener;
import app.filter.listeners.SwitchCheckedListener;

import app.ui.InfoLayoutBinding;

import schedule.ScheduleSettings;

import model.DelayWindow;
import model.Filter2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

import app.ui.FragmentNewFilterNameBinding;

public class FragmentNewFilterName extends BaseNavFragment implements FilterSource {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime;
     * currentFilter and setupSimSpinner dereference it without a check.
     */
    public FragmentNewFilterNameBinding binding;
    public Filter2 filterModel;
    /**
     * Index into the SIM dropdown items; starts at 0, is replaced by filterModel.dualSim only when
     * that value is positive, and is copied back to filterModel.dualSim by currentFilter.
     */
    public int selectedSim = 0;
    /**
     * Stays null until onViewCreated parses OPTION_SCHEDULE; while it is null, currentFilter
     * leaves that option as it was.
     */
    public ScheduleSettings schedule;
    public boolean firstRun = true;
    public ActivityResultLauncher scheduleLauncher;
    public InfoLayoutBinding scheduleRequest;
    public InfoLayoutBinding permissionRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because result launchers must be registered before the fragment
        // reaches STARTED; registering later throws IllegalStateException.
        this.scheduleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new NotificationPermissionCallback(this));
        scheduleRequest = new InfoLayoutBinding(null, this, 1011);
        permissionRequest = new InfoLayoutBinding(null, this, 1008);
        // The listener is bound to this fragment's lifecycle, so results under this key are
        // delivered only while it is at least STARTED and the listener is dropped when it is
        // destroyed.
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_SCHEDULE", this, new NotificationPermissionCallback(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(2131492947, container, false);
        // Id of the view that is looked up next; reported if it is missing
        int missingId = 2131296602;
        // Each lookup sets missingId before it runs, so when any one returns null the exception
        // below names exactly that view.
        TextInputEditText nameInput = (TextInputEditText) ViewFinder.findChildViewById(2131296602, view);
        if (nameInput != null) {
            missingId = 2131296755;
            // This view and the next two are only checked for presence; they are not passed to the
            // binding.
            if ((LinearLayout) ViewFinder.findChildViewById(2131296755, view) != null) {
                missingId = 2131296765;
                if (ViewFinder.findChildViewById(2131296765, view) != null) {
                    missingId = 2131296920;
                    if ((TextInputLayout) ViewFinder.findChildViewById(2131296920, view) != null) {
                        missingId = 2131297021;
                        TextInputLayout nameLayout = (TextInputLayout) ViewFinder.findChildViewById(2131297021, view);
                        if (nameLayout != null) {
                            missingId = 2131297022;
                            AutoCompleteTextView simSpinner = (AutoCompleteTextView) ViewFinder.findChildViewById(2131297022, view);
                            if (simSpinner != null) {
                                missingId = 2131297087;
                                MaterialSwitch delaySwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297087, view);
                                if (delaySwitch != null) {
                                    missingId = 2131297089;
                                    MaterialSwitch historySwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297089, view);
                                    if (historySwitch != null) {
                                        missingId = 2131297090;
                                        MaterialSwitch incomingSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297090, view);
                                        if (incomingSwitch != null) {
                                            missingId = 2131297092;
                                            MaterialSwitch mmsIncomingSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297092, view);
                                            if (mmsIncomingSwitch != null) {
                                                missingId = 2131297093;
                                                MaterialSwitch mmsOutgoingSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297093, view);
                                                if (mmsOutgoingSwitch != null) {
                                                    missingId = 2131297094;
                                                    MaterialSwitch notificationSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297094, view);
                                                    if (notificationSwitch != null) {
                                                        missingId = 2131297096;
                                                        MaterialSwitch otpSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297096, view);
                                                        if (otpSwitch != null) {
                                                            missingId = 2131297097;
                                                            MaterialSwitch outgoingSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297097, view);
                                                            if (outgoingSwitch != null) {
                                                                missingId = 2131297100;
                                                                MaterialSwitch roamingSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297100, view);
                                                                if (roamingSwitch != null) {
                                                                    missingId = 2131297101;
                                                                    MaterialSwitch scheduleSwitch = (MaterialSwitch) ViewFinder.findChildViewById(2131297101, view);
                                                                    if (scheduleSwitch != null) {
                                                                        // The layout's root must be a ScrollView, otherwise
                                                                        // this cast throws ClassCastException.
                                                                        ScrollView root = (ScrollView) view;
                                                                        this.binding = new FragmentNewFilterNameBinding(root, nameInput,
                                                                                nameLayout, simSpinner, delaySwitch, historySwitch,
                                                                                incomingSwitch, mmsIncomingSwitch, mmsOutgoingSwitch,
                                                                                notificationSwitch, otpSwitch, outgoingSwitch,
                                                                                roamingSwitch, scheduleSwitch);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view on the back stack, so the binding is dropped to avoid
        // keeping the destroyed view hierarchy.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dropdown adapter is recreated on every resume and its text reset from selectedSim,
        // so the shown choice follows the stored index.
        setupSimSpinner();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null){
            // Everything up to the menu registration runs only when the arguments carry a filter;
            // otherwise the controls keep their layout defaults and get no listeners.
            this.filterModel = bundle.getParcelable("FILTER_MODEL_EDITED");
            if (this.filterModel != null) {
                binding.nameInput.setText(filterModel.name);
                binding.roamingSwitch.setChecked(filterModel.activeRoaming);
                binding.historySwitch.setChecked(filterModel.isHistory);
                // Boolean.parseBoolean returns true only for "true" in any letter case; any other
                // stored value, including null, leaves the switch off.
                binding.incomingSwitch.setChecked(Boolean.parseBoolean(filterModel.findOption("OPTION_INCOMING").value));
                binding.outgoingSwitch.setChecked(Boolean.parseBoolean(filterModel.findOption("OPTION_OUTGOING").value));
                binding.mmsOutgoingSwitch.setChecked(Boolean.parseBoolean(filterModel.findOption("OPTION_MMS_OUTGOING").value));
                binding.mmsIncomingSwitch.setChecked(Boolean.parseBoolean(filterModel.findOption("OPTION_MMS_INCOMING").value));
                binding.otpSwitch.setChecked(Boolean.parseBoolean(filterModel.findOption("OPTION_OTP_ACTIVE").value));
                // Checked only when both the option is "true" and this app's package is among the
                // enabled notification listeners; for example, option "true" with listener access
                // revoked shows the switch off.
                binding.notificationSwitch.setChecked(
                        Boolean.parseBoolean(filterModel.findOption("OPTION_NOTIFICATIONS").value) &&
                                NotificationManagerCompat.getEnabledListenerPackages(requireContext())
                                        .contains(
                                                App.instance.getPackageName()
                                        )
                );
                binding.scheduleSwitch.setChecked(Boolean.parseBoolean(filterModel.findOption("OPTION_SCHEDULE_ACTIVE").value));
                schedule = ContextUtils.parseSchedule(filterModel.findOption("OPTION_SCHEDULE").value);
                // The listeners are attached after all setChecked calls above, so loading the
                // stored values does not fire them.
                binding.scheduleSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 0));
                binding.outgoingSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 1));
                binding.mmsIncomingSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 2));
                binding.mmsOutgoingSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 3));
                binding.otpSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 4));
                binding.notificationSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 5));
                // The label is built as "first (second)" from two string resources; the MMS
                // outgoing label below uses the same suffix.
                binding.mmsIncomingSwitch.setText(getString(2131951900) +
                        " (" + getString(2131951709) + ")");
                binding.mmsOutgoingSwitch.setText(getString(2131951901) +
                        " (" + getString(2131951709) + ")");

                // Requires the host activity to be EditFilterActivity. When its readOnly flag is
                // set, a false result from checkPermission clears the flag and skips the SIM setup
                // here, while a true result builds the dropdown.
                if (((EditFilterActivity) requireActivity()).readOnly) {
                    boolean readyToAccess = permissionRequest.checkPermission(
                            new FilterStatusCallback(this, 3)
                    );
                    if (!readyToAccess) {
                        ((EditFilterActivity) requireActivity()).readOnly = false;
                    } else {
                        setupSimSpinner();
                    }
                } else {
                    setupSimSpinner();
                }

                try {
                    // currentFilter first writes the current controls into filterModel, then
                    // OPTION_DELAY is read as a JSON object; malformed JSON is rethrown unchecked
                    // and aborts onViewCreated.
                    DelayWindow delay = new DelayWindow(new JSONObject(currentFilter().findOption("OPTION_DELAY").value));
                    // Set before the listeners below are attached, so the initial state does not
                    // trigger them.
                    binding.delaySwitch.setChecked(delay.isActive);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                binding.delaySwitch.setOnClickListener(new ViewClickListener(this, 2));
                binding.delaySwitch.setOnCheckedChangeListener(new SwitchCheckedListener(0));
            }
        }
        // Tied to the view lifecycle: the menu shows only while RESUMED and is removed when the
        // view is destroyed.
        requireActivity().addMenuProvider(new MenuHandler(this, 2), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public Filter2 currentFilter() {
        filterModel.name = binding.nameInput.getText().toString();
        filterModel.activeRoaming = binding.roamingSwitch.isChecked();
        filterModel.isHistory = binding.historySwitch.isChecked();
        Log.d("GAWK", "selectSimAutoComplete - " + selectedSim);
        filterModel.dualSim = selectedSim;
        if (schedule != null) filterModel.setOption("OPTION_SCHEDULE", ContextUtils.serializeSchedule(schedule));
        filterModel.setOption("OPTION_INCOMING", String.valueOf(binding.incomingSwitch.isChecked()));
        filterModel.setOption("OPTION_OUTGOING", String.valueOf(binding.outgoingSwitch.isChecked()));
        filterModel.setOption("OPTION_MMS_INCOMING", String.valueOf(binding.mmsIncomingSwitch.isChecked()));
        filterModel.setOption("OPTION_MMS_OUTGOING", String.valueOf(binding.mmsOutgoingSwitch.isChecked()));
        // Cleared on every call, whatever its previous value.
        filterModel.isSimple = false;
        return filterModel;
    }

    /**
     * Builds the SIM dropdown from a string-array resource and shows the item at selectedSim; for
     * example, a filter with dualSim 2 shows item 2, while dualSim 0 keeps the current index.
     * selectedSim must be below the array's item count, or getItem fails.
     */
    public void setupSimSpinner() {
        Log.d("GAWK", "DualSimCards.isDualSimAvailable(getContext()) - true");
        ArrayAdapter<CharSequence> sims = ArrayAdapter.createFromResource(requireContext(),
                2130903047, android.R.layout.simple_dropdown_item_1line);
        if (this.filterModel != null) {
            if (this.filterModel.dualSim > 0) selectedSim = this.filterModel.dualSim;
        } else {
            Toast.makeText(requireContext(), 2131951802, Toast.LENGTH_SHORT).show();
        }
        binding.simSpinner.setAdapter(sims);
        // Passing false for filter keeps the dropdown from narrowing its list to the text just
        // set.
        binding.simSpinner.setText(sims.getItem(selectedSim), false);
        binding.simSpinner.setOnItemClickListener(new AuthItemClickListener(this, 1));
        // The name field is made visible only at the end of this setup.
        binding.nameLayout.setVisibility(View.VISIBLE);
    }
}
