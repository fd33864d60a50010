/*
 * Handles clicks in the schedules dialog by kind. Kind 0 saves, kind 1 cancels, and any other kind
 * belongs to a time field and opens a time picker seeded from that field's text. Saving copies the
 * eight switch states and the eight start and end pairs into the fragment's ScheduleSettings. It
 * then serialises the settings to JSON, passes them to the parent fragment manager under a result
 * key and dismisses, so the caller must listen on that key. The picker writes the chosen time back
 * through TimeSetListener in the same padded form that is parsed here.
 */
package app.ui.listeners;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import com.mitenix.smsforwarder.utils.dialogs.SchedulesDialogFragment;

import app.filter.ContextUtils;
import schedule.ScheduleSettings;

public final class ScheduleClickListener implements View.OnClickListener {

    private final SchedulesDialogFragment fragment;
    private final int kind;

    public ScheduleClickListener(SchedulesDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            default:
                // the clicked field holds its time as "HH:mm"
                EditText editText = (EditText) v;
                // For "07:30", split gives ["07", "30"] and Integer.valueOf reads 7 and 30. Text
                // without a colon leaves one element, so parts[1] throws. A non-numeric part
                // throws NumberFormatException.
                String[] parts = editText.getText().toString().split(":");
                // The last argument picks a 24-hour or AM/PM clock to match the device setting.
                // The hour and minute passed in stay in 24-hour form either way.
                new TimePickerDialog(this.fragment.getContext(), new TimeSetListener(editText), Integer.valueOf(parts[0]).intValue(),
                        Integer.valueOf(parts[1]).intValue(), DateFormat.is24HourFormat(this.fragment.getContext())).show();
                return;
            case 1:
                // Kind 1 writes nothing into the schedule, so the edits made in the dialog are
                // dropped.
                this.fragment.dismiss();
                return;
            case 0:
                // Each enabledN takes the state of slotN's switch, for N from 1 to 8.
                this.fragment.schedule.enabled1 = this.fragment.binding.slot1Switch.isChecked();
                this.fragment.schedule.enabled2 = this.fragment.binding.slot2Switch.isChecked();
                this.fragment.schedule.enabled3 = this.fragment.binding.slot3Switch.isChecked();
                this.fragment.schedule.enabled4 = this.fragment.binding.slot4Switch.isChecked();
                this.fragment.schedule.enabled5 = this.fragment.binding.slot5Switch.isChecked();
                this.fragment.schedule.enabled6 = this.fragment.binding.slot6Switch.isChecked();
                this.fragment.schedule.enabled7 = this.fragment.binding.slot7Switch.isChecked();
                this.fragment.schedule.enabled8 = this.fragment.binding.slot8Switch.isChecked();
                // combineTimes joins each slot's start and end texts into that slot's stored
                // value. The local is re-read before each slot but always refers to the same
                // fragment.schedule object.
                ScheduleSettings schedule = this.fragment.schedule;
                String from = this.fragment.binding.slot1Start.getText().toString();
                String to = this.fragment.binding.slot1End.getText().toString();
                schedule.slot1 = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.slot2Start.getText().toString();
                to = this.fragment.binding.slot2End.getText().toString();
                schedule.slot2 = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.slot3Start.getText().toString();
                to = this.fragment.binding.slot3End.getText().toString();
                schedule.slot3 = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.slot4Start.getText().toString();
                to = this.fragment.binding.slot4End.getText().toString();
                schedule.slot4 = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.slot5Start.getText().toString();
                to = this.fragment.binding.slot5End.getText().toString();
                schedule.slot5 = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.slot6Start.getText().toString();
                to = this.fragment.binding.slot6End.getText().toString();
                schedule.slot6 = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.slot7Start.getText().toString();
                to = this.fragment.binding.slot7End.getText().toString();
                schedule.slot7 = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.slot8Start.getText().toString();
                to = this.fragment.binding.slot8End.getText().toString();
                schedule.slot8 = ScheduleSettings.combineTimes(from, to);
                Bundle result = new Bundle();
                // The schedule goes out as the JSON string built by ContextUtils.toJson, so the
                // receiver has to parse it back.
                result.putString("BUNDLE_KEY_SCHEDULE", ContextUtils.toJson(this.fragment.schedule));
                // The result is posted before dismiss(), while the fragment still has its parent
                // fragment manager.
                this.fragment.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_SCHEDULE", result);
                this.fragment.dismiss();
                return;
        }
    }
}
