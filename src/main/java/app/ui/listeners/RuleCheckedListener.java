/*
 * Writes a switch's checked state straight into the rule being edited: mode 0 sets its including
 * flag and any other mode sets isRegex. The change stays on selectedRule until the confirm button
 * in RuleClickListener posts it as the result.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.mitenix.smsforwarder.utils.dialogs.EditRuleDialogFragment;

public final class RuleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EditRuleDialogFragment fragment;
    public final int mode;

    public RuleCheckedListener(EditRuleDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0: {
                fragment.selectedRule.including = isChecked;
                return;
            }
            default: {
                fragment.selectedRule.isRegex = isChecked;
                return;
            }
        }
    }
}
