/*
 * Confirms or cancels the rule editing dialog. Mode 0 copies the text field into selectedRule,
 * makes it the fragment's rule, hides the keyboard, posts the rule to the parent fragment manager
 * under FRAGMENT_KEY_RESULT_RULE_EDIT and closes the dialog. Any other mode only closes it.
 */
package app.ui.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mitenix.smsforwarder.utils.dialogs.EditRuleDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public final class RuleClickListener implements View.OnClickListener {
    public final EditRuleDialogFragment fragment;
    public final int mode;

    public RuleClickListener(EditRuleDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // requireNonNull throws a NullPointerException if the field has no Editable, and
                // then no rule is saved.
                fragment.selectedRule.text = Objects.requireNonNull(((TextInputEditText) fragment.binding.textInput).getText()).toString();
                // After this line, rule refers to the same object as selectedRule, so the flags
                // set by RuleCheckedListener travel with it.
                fragment.rule = fragment.selectedRule;

                InputMethodManager imm = (InputMethodManager) ((TextInputEditText) fragment.binding.textInput).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(((TextInputEditText) fragment.binding.textInput).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                Bundle result = new Bundle();
                result.putParcelable("BUNDLE_KEY_RULE", fragment.rule);
                fragment.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_RULE_EDIT", result);

                fragment.dismiss();
                return;
            }
            default: {
                fragment.dismiss();
                return;
            }
        }
    }
}
