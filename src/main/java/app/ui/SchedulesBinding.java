package app.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Views of the schedule dialog (SchedulesDialogFragment): slot 1 is every day, slots 2 to 8 the
 * days of the week, each with a switch and start and end time fields.
 */
public final class SchedulesBinding {
    public final RelativeLayout root;
    public final Button buttonCancel, buttonSave;
    public final EditText slot1End, slot1Start, slot2End, slot2Start, slot3End, slot3Start, slot4End, slot4Start,
            slot5End, slot5Start, slot6End, slot6Start, slot7End, slot7Start, slot8End, slot8Start;
    public final MaterialSwitch slot1Switch, slot2Switch, slot3Switch, slot4Switch, slot5Switch, slot6Switch, slot7Switch, slot8Switch;

    public SchedulesBinding(RelativeLayout root, Button buttonCancel, Button buttonSave,
            EditText slot1End, EditText slot1Start, EditText slot6End, EditText slot6Start, EditText slot2End, EditText slot2Start,
            EditText slot7End, EditText slot7Start, EditText slot8End, EditText slot8Start, EditText slot5End, EditText slot5Start,
            EditText slot3End, EditText slot3Start, EditText slot4End, EditText slot4Start,
            MaterialSwitch slot1Switch, MaterialSwitch slot6Switch, MaterialSwitch slot2Switch, MaterialSwitch slot7Switch,
            MaterialSwitch slot8Switch, MaterialSwitch slot5Switch, MaterialSwitch slot3Switch, MaterialSwitch slot4Switch) {
        this.root = root;
        this.buttonCancel = buttonCancel;
        this.buttonSave = buttonSave;
        this.slot1End = slot1End;
        this.slot1Start = slot1Start;
        this.slot2End = slot2End;
        this.slot2Start = slot2Start;
        this.slot3End = slot3End;
        this.slot3Start = slot3Start;
        this.slot4End = slot4End;
        this.slot4Start = slot4Start;
        this.slot5End = slot5End;
        this.slot5Start = slot5Start;
        this.slot6End = slot6End;
        this.slot6Start = slot6Start;
        this.slot7End = slot7End;
        this.slot7Start = slot7Start;
        this.slot8End = slot8End;
        this.slot8Start = slot8Start;
        this.slot1Switch = slot1Switch;
        this.slot2Switch = slot2Switch;
        this.slot3Switch = slot3Switch;
        this.slot4Switch = slot4Switch;
        this.slot5Switch = slot5Switch;
        this.slot6Switch = slot6Switch;
        this.slot7Switch = slot7Switch;
        this.slot8Switch = slot8Switch;
    }
}
