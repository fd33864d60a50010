/*
 * Keeps the time fields of a schedules dialog in step with its eight slot switches, with kind
 * picking which switch this listener serves. Kinds 1 to 6 and the default each call unlockEditing
 * with the new state, then enable or disable one slot's start and end fields. Kind 0 serves slot
 * 1. Turning it on checks every other slot switch, disables their times and sets schedulesEnabled;
 * turning it off only calls unlockEditing. In both directions, slot 1's own fields follow its
 * switch.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.mitenix.smsforwarder.utils.dialogs.SchedulesDialogFragment;

public final class ScheduleCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    private final SchedulesDialogFragment fragment;
    private final int kind;

    public ScheduleCheckedChangeListener(SchedulesDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind n drives slot n+1: kind 1 drives slot 2, kind 6 drives slot 7, and the default
        // branch drives slot 8.
        switch (this.kind) {
            case 6:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.slot7Start.setEnabled(isChecked);
                this.fragment.binding.slot7End.setEnabled(isChecked);
                return;
            case 5:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.slot6Start.setEnabled(isChecked);
                this.fragment.binding.slot6End.setEnabled(isChecked);
                return;
            case 4:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.slot5Start.setEnabled(isChecked);
                this.fragment.binding.slot5End.setEnabled(isChecked);
                return;
            case 3:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.slot4Start.setEnabled(isChecked);
                this.fragment.binding.slot4End.setEnabled(isChecked);
                return;
            case 2:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.slot3Start.setEnabled(isChecked);
                this.fragment.binding.slot3End.setEnabled(isChecked);
                return;
            case 1:
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.slot2Start.setEnabled(isChecked);
                this.fragment.binding.slot2End.setEnabled(isChecked);
                return;
            case 0:
                // the every-day switch turns all days on and locks their own times
                if (isChecked) {
                    // Checking a switch that is off fires its OnCheckedChangeListener at once, so
                    // any per-slot listener runs inside these calls. The setEnabled(false) calls
                    // come after them, which keeps these times disabled even if such a listener
                    // had enabled them.
                    this.fragment.binding.slot2Switch.setChecked(true);
                    this.fragment.binding.slot3Switch.setChecked(true);
                    this.fragment.binding.slot4Switch.setChecked(true);
                    this.fragment.binding.slot5Switch.setChecked(true);
                    this.fragment.binding.slot6Switch.setChecked(true);
                    this.fragment.binding.slot7Switch.setChecked(true);
                    this.fragment.binding.slot8Switch.setChecked(true);
                    this.fragment.binding.slot2Start.setEnabled(false);
                    this.fragment.binding.slot3Start.setEnabled(false);
                    this.fragment.binding.slot4Start.setEnabled(false);
                    this.fragment.binding.slot5Start.setEnabled(false);
                    this.fragment.binding.slot6Start.setEnabled(false);
                    this.fragment.binding.slot7Start.setEnabled(false);
                    this.fragment.binding.slot8Start.setEnabled(false);
                    this.fragment.binding.slot2End.setEnabled(false);
                    this.fragment.binding.slot3End.setEnabled(false);
                    this.fragment.binding.slot4End.setEnabled(false);
                    this.fragment.binding.slot5End.setEnabled(false);
                    this.fragment.binding.slot6End.setEnabled(false);
                    this.fragment.binding.slot7End.setEnabled(false);
                    this.fragment.binding.slot8End.setEnabled(false);
                    // schedulesEnabled is set here only when the switch turns on. This method does
                    // not reset it when the switch turns off.
                    this.fragment.schedulesEnabled = true;
                } else {
                    // Turning slot 1 off neither unchecks the other switches nor re-enables their
                    // time fields.
                    this.fragment.unlockEditing(isChecked);
                }

                // Right after slot 1 turns on, its times are the only editable ones among the
                // eight slots.
                this.fragment.binding.slot1Start.setEnabled(isChecked);
                this.fragment.binding.slot1End.setEnabled(isChecked);
                return;
            default:
                // Kind 7 and any value outside 0 to 6 land here and drive slot 8.
                this.fragment.unlockEditing(isChecked);
                this.fragment.binding.slot8Start.setEnabled(isChecked);
                this.fragment.binding.slot8End.setEnabled(isChecked);
        }
    }
}
