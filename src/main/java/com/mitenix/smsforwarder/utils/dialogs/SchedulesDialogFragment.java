/*
 * Shows a dialog for editing eight time slots, each with a start field, an end field and an on/off
 * switch, using a schedule string passed in the arguments under BUNDLE_KEY_SCHEDULE. onCreateView
 * inflates the layout and builds the binding, and it fails at once if any required child view is
 * missing. onViewCreated then parses the schedule, attaches the listeners, and copies each slot's
 * times and flag into the views. The binding, schedule and schedulesEnabled are public, mutable
 * fields on the fragment, and the binding exists only between onCreateView and onDestroyView.
 * unlockEditing reverses the state in which an enabled first slot locks the fields of slots 2 to
 * 8.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.filter.ContextUtils;

import app.filter.ViewFinder;

import app.ui.SchedulesBinding;

import schedule.ScheduleSettings;

import app.ui.listeners.ScheduleCheckedChangeListener;
import app.ui.listeners.ScheduleClickListener;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.google.android.material.materialswitch.MaterialSwitch;

public class SchedulesDialogFragment extends DialogFragment {
    /**
     * Holds the view references built in onCreateView. It is null before that call and again after
     * onDestroyView, so any use outside that window throws.
     */
    public SchedulesBinding binding;

    /**
     * Holds the parsed schedule shown in the dialog. It stays null when the arguments carry no
     * schedule string, and it keeps an earlier value if onViewCreated runs again without a new
     * string.
     */
    public ScheduleSettings schedule;

    /**
     * Gates unlockEditing: the method acts only while this flag is true, and it resets the flag to
     * false once it has run.
     */
    public boolean schedulesEnabled = false;


    /**
     * Re-enables the start and end fields of slots 2 to 8 and switches slot 1 off, but only when
     * called with false while schedulesEnabled is true. A call with true, or a second call with
     * false, changes nothing. Slot 1's own fields are left as they are. It needs a live binding,
     * so it must not run after onDestroyView.
     */
    public final void unlockEditing(boolean value) {
        if (!value && schedulesEnabled) {

            // Slot 2
            binding.slot2Start.setEnabled(true);
            binding.slot2End.setEnabled(true);

            // Slot 3
            binding.slot3Start.setEnabled(true);
            binding.slot3End.setEnabled(true);

            // Slot 4
            binding.slot4Start.setEnabled(true);
            binding.slot4End.setEnabled(true);

            // Slot 5
            binding.slot5Start.setEnabled(true);
            binding.slot5End.setEnabled(true);

            // Slot 6
            binding.slot6Start.setEnabled(true);
            binding.slot6End.setEnabled(true);

            // Slot 7
            binding.slot7Start.setEnabled(true);
            binding.slot7End.setEnabled(true);

            // Slot 8
            binding.slot8Start.setEnabled(true);
            binding.slot8End.setEnabled(true);

            // The flag is cleared before the switch is unchecked because setChecked fires the
            // switch's change listener when the state flips. If that listener calls back into this
            // method, the cleared flag turns the nested call into a no-op.
            schedulesEnabled = false;

            // If the switch is already off, setChecked does not fire its listener.
            binding.slot1Switch.setChecked(false);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // This request must come before the dialog's window receives content. If the window
            // refuses it, AndroidRuntimeException is thrown and only logged, so the dialog still
            // opens, just with its title bar.
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }

        Log.d("SMSFWD", "SchedulesDialogFragment() onCreateView() called.");

        // The layout is inflated without attaching it to the container; the returned root is what
        // the dialog shows.
        View view = inflater.inflate(2131492935, container, false);

        // every required child view must exist, otherwise the missing id is reported
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id
        // naming the first missing view, and the throw after the block reports it. The lookups run
        // in ascending id order, not in slot order.
        missingId: {
            id = 2131296413;
            Button buttonCancel = (Button) ViewFinder.findChildViewById(id, view);
            if (buttonCancel == null) {
                break missingId;
            }

            id = 2131296425;
            Button buttonSave = (Button) ViewFinder.findChildViewById(id, view);
            if (buttonSave == null) {
                break missingId;
            }

            id = 2131296592;
            EditText slot1End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot1End == null) {
                break missingId;
            }

            id = 2131296593;
            EditText slot1Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot1Start == null) {
                break missingId;
            }

            id = 2131296594;
            EditText slot6End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot6End == null) {
                break missingId;
            }

            id = 2131296595;
            EditText slot6Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot6Start == null) {
                break missingId;
            }

            id = 2131296600;
            EditText slot2End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot2End == null) {
                break missingId;
            }

            id = 2131296601;
            EditText slot2Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot2Start == null) {
                break missingId;
            }

            id = 2131296606;
            EditText slot7End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot7End == null) {
                break missingId;
            }

            id = 2131296607;
            EditText slot7Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot7Start == null) {
                break missingId;
            }

            id = 2131296612;
            EditText slot8End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot8End == null) {
                break missingId;
            }

            id = 2131296613;
            EditText slot8Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot8Start == null) {
                break missingId;
            }

            id = 2131296616;
            EditText slot5End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot5End == null) {
                break missingId;
            }

            id = 2131296617;
            EditText slot5Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot5Start == null) {
                break missingId;
            }

            id = 2131296619;
            EditText slot3End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot3End == null) {
                break missingId;
            }

            id = 2131296620;
            EditText slot3Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot3Start == null) {
                break missingId;
            }

            id = 2131296621;
            EditText slot4End = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot4End == null) {
                break missingId;
            }

            id = 2131296622;
            EditText slot4Start = (EditText) ViewFinder.findChildViewById(id, view);
            if (slot4Start == null) {
                break missingId;
            }

            // This view must exist, but it is not kept in the binding.
            id = 2131296999;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }

            id = 2131297079;
            MaterialSwitch slot1Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot1Switch == null) {
                break missingId;
            }

            id = 2131297080;
            MaterialSwitch slot6Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot6Switch == null) {
                break missingId;
            }

            id = 2131297081;
            MaterialSwitch slot2Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot2Switch == null) {
                break missingId;
            }

            id = 2131297082;
            MaterialSwitch slot7Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot7Switch == null) {
                break missingId;
            }

            id = 2131297083;
            MaterialSwitch slot8Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot8Switch == null) {
                break missingId;
            }

            id = 2131297084;
            MaterialSwitch slot5Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot5Switch == null) {
                break missingId;
            }

            id = 2131297085;
            MaterialSwitch slot3Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot3Switch == null) {
                break missingId;
            }

            id = 2131297086;
            MaterialSwitch slot4Switch = (MaterialSwitch) ViewFinder.findChildViewById(id, view);
            if (slot4Switch == null) {
                break missingId;
            }

            // The layout's root must be a RelativeLayout; any other root fails here with
            // ClassCastException.
            RelativeLayout root = (RelativeLayout) view;
            // The argument order must match the SchedulesBinding constructor. For each slot it
            // passes the end field before the start field, and it takes the slots in the order 1,
            // 6, 2, 7, 8, 5, 3, 4, which is also the order of the switches.
            binding = new SchedulesBinding(root, buttonCancel, buttonSave,
                    slot1End, slot1Start, slot6End, slot6Start, slot2End, slot2Start,
                    slot7End, slot7Start, slot8End, slot8Start, slot5End, slot5Start,
                    slot3End, slot3Start, slot4End, slot4Start,
                    slot1Switch, slot6Switch, slot2Switch, slot7Switch,
                    slot8Switch, slot5Switch, slot3Switch, slot4Switch);
            return root;
        }

        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("SMSFWD", "SchedulesDialogFragment() onDestroy() called.");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.d("SMSFWD", "SchedulesDialogFragment() onDestroyView() called.");
        // Dropping the binding releases the destroyed view hierarchy, which the fragment instance
        // can outlive. A new binding is built if the view is created again.
        binding = null;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("SMSFWD", "SchedulesDialogFragment() onViewCreated() called.");
        super.onViewCreated(view, savedInstanceState);

        // The string is read under BUNDLE_KEY_SCHEDULE and parsed by ContextUtils.parseSchedule.
        // With no arguments or no string, schedule keeps whatever it already held.
        if (getArguments() != null) {
            String value = getArguments().getString("BUNDLE_KEY_SCHEDULE");

            if (value != null) {
                schedule = ContextUtils.parseSchedule(value);
            }
        }

        // Without a schedule, only a short toast is shown. No listeners are attached and the
        // fields keep the values from the layout, so the dialog stays open, but this code wires
        // none of its buttons.
        if (schedule == null) {
            App.instance.showToast(Toast.LENGTH_SHORT, this.getString(2131951811));
        }
        else {
            // Each switch gets its own listener carrying the zero-based slot index, from 0 for
            // slot 1 to 7 for slot 8. These listeners are attached before the setChecked calls
            // below, so every switch whose stored flag differs from its layout state fires its
            // listener during setup.
            binding.slot1Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 0));

            binding.slot2Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 1));

            binding.slot3Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 2));

            binding.slot4Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 3));

            binding.slot5Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 4));

            binding.slot6Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 5));

            binding.slot7Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 6));

            binding.slot8Switch.setOnCheckedChangeListener(new ScheduleCheckedChangeListener(this, 7));

            // One listener instance, built with code 2, serves all sixteen time fields. Cancel and
            // save each get their own instance, with codes 0 and 1.
            ScheduleClickListener clickListener = new ScheduleClickListener(this, 2);

            binding.slot1Start.setOnClickListener(clickListener);
            binding.slot1End.setOnClickListener(clickListener);

            binding.slot2Start.setOnClickListener(clickListener);
            binding.slot2End.setOnClickListener(clickListener);

            binding.slot3Start.setOnClickListener(clickListener);
            binding.slot3End.setOnClickListener(clickListener);

            binding.slot4Start.setOnClickListener(clickListener);
            binding.slot4End.setOnClickListener(clickListener);

            binding.slot5Start.setOnClickListener(clickListener);
            binding.slot5End.setOnClickListener(clickListener);

            binding.slot6Start.setOnClickListener(clickListener);
            binding.slot6End.setOnClickListener(clickListener);

            binding.slot7Start.setOnClickListener(clickListener);
            binding.slot7End.setOnClickListener(clickListener);

            binding.slot8Start.setOnClickListener(clickListener);
            binding.slot8End.setOnClickListener(clickListener);

            binding.buttonCancel.setOnClickListener(new ScheduleClickListener(this, 0));
            binding.buttonSave.setOnClickListener(new ScheduleClickListener(this, 1));

            if (schedule == null) {
                schedule = new ScheduleSettings();
            }

            // Each slot's start and end strings come from that slot's object in the schedule and
            // are shown exactly as given.
            binding.slot1Start.setText(schedule.slot1.start());
            binding.slot1End.setText(schedule.slot1.end());

            binding.slot2Start.setText(schedule.slot2.start());
            binding.slot2End.setText(schedule.slot2.end());

            binding.slot3Start.setText(schedule.slot3.start());
            binding.slot3End.setText(schedule.slot3.end());

            binding.slot4Start.setText(schedule.slot4.start());
            binding.slot4End.setText(schedule.slot4.end());

            binding.slot5Start.setText(schedule.slot5.start());
            binding.slot5End.setText(schedule.slot5.end());

            binding.slot6Start.setText(schedule.slot6.start());
            binding.slot6End.setText(schedule.slot6.end());

            binding.slot7Start.setText(schedule.slot7.start());
            binding.slot7End.setText(schedule.slot7.end());

            binding.slot8Start.setText(schedule.slot8.start());
            binding.slot8End.setText(schedule.slot8.end());


            // The switch states mirror the enabled flags, and the listeners attached above run for
            // each switch whose state changes here.
            binding.slot1Switch.setChecked(schedule.enabled1);
            binding.slot2Switch.setChecked(schedule.enabled2);
            binding.slot3Switch.setChecked(schedule.enabled3);
            binding.slot4Switch.setChecked(schedule.enabled4);
            binding.slot5Switch.setChecked(schedule.enabled5);
            binding.slot6Switch.setChecked(schedule.enabled6);
            binding.slot7Switch.setChecked(schedule.enabled7);
            binding.slot8Switch.setChecked(schedule.enabled8);

            // Slot 1's fields are editable exactly when slot 1 is enabled, in both branches below.
            binding.slot1Start.setEnabled(schedule.enabled1);
            binding.slot1End.setEnabled(schedule.enabled1);

            // An enabled slot 1 locks the fields of every other slot, whatever their own flags
            // say; otherwise each slot's fields follow that slot's own flag. Example: with
            // enabled1 false, enabled3 true and the rest false, only slot 3's start and end are
            // editable. If enabled1 is also true, only slot 1's fields are editable.
            if (schedule.enabled1) {
                binding.slot2Start.setEnabled(false);
                binding.slot2End.setEnabled(false);
                binding.slot3Start.setEnabled(false);
                binding.slot3End.setEnabled(false);
                binding.slot4Start.setEnabled(false);
                binding.slot4End.setEnabled(false);
                binding.slot5Start.setEnabled(false);
                binding.slot5End.setEnabled(false);
                binding.slot6Start.setEnabled(false);
                binding.slot6End.setEnabled(false);
                binding.slot7Start.setEnabled(false);
                binding.slot7End.setEnabled(false);
                binding.slot8Start.setEnabled(false);
                binding.slot8End.setEnabled(false);
            }
            else {
                binding.slot1Start.setEnabled(schedule.enabled1);
                binding.slot1End.setEnabled(schedule.enabled1);
                binding.slot2Start.setEnabled(schedule.enabled2);
                binding.slot2End.setEnabled(schedule.enabled2);
                binding.slot3Start.setEnabled(schedule.enabled3);
                binding.slot3End.setEnabled(schedule.enabled3);
                binding.slot4Start.setEnabled(schedule.enabled4);
                binding.slot4End.setEnabled(schedule.enabled4);
                binding.slot5Start.setEnabled(schedule.enabled5);
                binding.slot5End.setEnabled(schedule.enabled5);
                binding.slot6Start.setEnabled(schedule.enabled6);
                binding.slot6End.setEnabled(schedule.enabled6);
                binding.slot7Start.setEnabled(schedule.enabled7);
                binding.slot7End.setEnabled(schedule.enabled7);
                binding.slot8Start.setEnabled(schedule.enabled8);
                binding.slot8End.setEnabled(schedule.enabled8);
            }
        }
    }
}
