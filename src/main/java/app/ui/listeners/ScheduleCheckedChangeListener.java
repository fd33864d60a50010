package app.ui.listeners;

import android.widget.CompoundButton;

import com.mitenix.smsforwarder.utils.dialogs.SchedulesDialogFragment;

/**
 * Switch listener for the schedule dialog. Kinds 1 to 6 are days 1 to 6, the default is day 7, and
 * 0 is the every-day switch.
 */
public final class ScheduleCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    private final SchedulesDialogFragment fragment;
    private final int kind;

    public ScheduleCheckedChangeListener(SchedulesDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            // A day switch enables or disables only its own from/to fields, after unlockEditing
            // gets the same state.
            case 6:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.day6From.setEnabled(isChecked);
                this.fragment.binding.day6To.setEnabled(isChecked);
                return;
            case 5:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.day5From.setEnabled(isChecked);
                this.fragment.binding.day5To.setEnabled(isChecked);
                return;
            case 4:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.day4From.setEnabled(isChecked);
                this.fragment.binding.day4To.setEnabled(isChecked);
                return;
            case 3:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.day3From.setEnabled(isChecked);
                this.fragment.binding.day3To.setEnabled(isChecked);
                return;
            case 2:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.day2From.setEnabled(isChecked);
                this.fragment.binding.day2To.setEnabled(isChecked);
                return;
            case 1:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.day1From.setEnabled(isChecked);
                this.fragment.binding.day1To.setEnabled(isChecked);
                return;
            case 0:
                // the every-day switch turns all days on and locks their own times
                if (isChecked) {
                    this.fragment.binding.day1Switch.setChecked(true);
                    this.fragment.binding.day2Switch.setChecked(true);
                    this.fragment.binding.day3Switch.setChecked(true);
                    this.fragment.binding.day4Switch.setChecked(true);
                    this.fragment.binding.day5Switch.setChecked(true);
                    this.fragment.binding.day6Switch.setChecked(true);
                    this.fragment.binding.day7Switch.setChecked(true);
                    // These disables must stay after the setChecked calls. Each setChecked(true)
                    // that changes a switch fires that day's listener, which enables its fields.
                    // With the order reversed, those fields would end up enabled.
                    this.fragment.binding.day1From.setEnabled(false);
                    this.fragment.binding.day2From.setEnabled(false);
                    this.fragment.binding.day3From.setEnabled(false);
                    this.fragment.binding.day4From.setEnabled(false);
                    this.fragment.binding.day5From.setEnabled(false);
                    this.fragment.binding.day6From.setEnabled(false);
                    this.fragment.binding.day7From.setEnabled(false);
                    this.fragment.binding.day1To.setEnabled(false);
                    this.fragment.binding.day2To.setEnabled(false);
                    this.fragment.binding.day3To.setEnabled(false);
                    this.fragment.binding.day4To.setEnabled(false);
                    this.fragment.binding.day5To.setEnabled(false);
                    this.fragment.binding.day6To.setEnabled(false);
                    this.fragment.binding.day7To.setEnabled(false);
                    this.fragment.schedulesEnabled = true;
                } else {
                    // Turning every-day off does not uncheck any day switch, and the day fields
                    // keep their current enabled state.
                    this.fragment.unlockEditing(isChecked);
                }

                // The every-day from/to fields are editable only while the every-day switch is on.
                this.fragment.binding.everyDayFrom.setEnabled(isChecked);
                this.fragment.binding.everyDayTo.setEnabled(isChecked);
                return;
            default:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.day7From.setEnabled(isChecked);
                this.fragment.binding.day7To.setEnabled(isChecked);
        }
    }
}
