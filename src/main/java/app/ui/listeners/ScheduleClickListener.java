package app.ui.listeners;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import com.mitenix.smsforwarder.utils.dialogs.SchedulesDialogFragment;

import app.filter.ContextUtils;
import schedule.ScheduleSettings;

/**
 * Click handler for the schedule dialog. Kind 0 saves, kind 1 closes, and any other kind is a time
 * field that opens a picker.
 */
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
                // "07:30" splits into 7 and 30. Text without a colon, or with parts that are not
                // digits, throws here.
                String[] parts = editText.getText().toString().split(":");
                // The picker follows the device's 12/24-hour setting. TimeSetListener writes the
                // chosen time back into the same field.
                new TimePickerDialog(this.fragment.getContext(), new TimeSetListener(editText), Integer.valueOf(parts[0]).intValue(),
                        Integer.valueOf(parts[1]).intValue(), DateFormat.is24HourFormat(this.fragment.getContext())).show();
                return;
            case 1:
                this.fragment.dismiss();
                return;
            case 0:
                // All switch states are copied first. Then each from/to pair becomes one value per
                // day through combineTimes.
                this.fragment.schedule.everyDayEnabled = this.fragment.binding.everyDaySwitch.isChecked();
                this.fragment.schedule.day1Enabled = this.fragment.binding.day1Switch.isChecked();
                this.fragment.schedule.day2Enabled = this.fragment.binding.day2Switch.isChecked();
                this.fragment.schedule.day3Enabled = this.fragment.binding.day3Switch.isChecked();
                this.fragment.schedule.day4Enabled = this.fragment.binding.day4Switch.isChecked();
                this.fragment.schedule.day5Enabled = this.fragment.binding.day5Switch.isChecked();
                this.fragment.schedule.day6Enabled = this.fragment.binding.day6Switch.isChecked();
                this.fragment.schedule.day7Enabled = this.fragment.binding.day7Switch.isChecked();
                // schedule is read again from the fragment before each pair, but all eight times
                // are written to the same object.
                ScheduleSettings schedule = this.fragment.schedule;
                String from = this.fragment.binding.everyDayFrom.getText().toString();
                String to = this.fragment.binding.everyDayTo.getText().toString();
                schedule.everyDayTime = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                // Times are stored for every day, whether or not that day's switch is on.
                from = this.fragment.binding.day1From.getText().toString();
                to = this.fragment.binding.day1To.getText().toString();
                schedule.day1Time = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.day2From.getText().toString();
                to = this.fragment.binding.day2To.getText().toString();
                schedule.day2Time = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.day3From.getText().toString();
                to = this.fragment.binding.day3To.getText().toString();
                schedule.day3Time = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.day4From.getText().toString();
                to = this.fragment.binding.day4To.getText().toString();
                schedule.day4Time = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.day5From.getText().toString();
                to = this.fragment.binding.day5To.getText().toString();
                schedule.day5Time = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.day6From.getText().toString();
                to = this.fragment.binding.day6To.getText().toString();
                schedule.day6Time = ScheduleSettings.combineTimes(from, to);
                schedule = this.fragment.schedule;
                from = this.fragment.binding.day7From.getText().toString();
                to = this.fragment.binding.day7To.getText().toString();
                schedule.day7Time = ScheduleSettings.combineTimes(from, to);
                // The whole schedule goes out as JSON under the result key, and it is set before
                // the dialog closes.
                Bundle result = new Bundle();
                result.putString("BUNDLE_KEY_SCHEDULE", ContextUtils.toJson(this.fragment.schedule));
                this.fragment.getParentFragmentManager().Y(result, "FRAGMENT_KEY_RESULT_SCHEDULE");
                this.fragment.dismiss();
                return;
        }
    }
}
