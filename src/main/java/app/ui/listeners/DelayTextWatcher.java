/*
 * Text watcher attached to both delay fields of DelayOptionDialogFragment: mode 0 watches the from
 * field and mode 1 the to field. After any change, either mode reruns
 * DelayOptionDialogFragment.validateDelays, so the save button and the error messages follow both
 * fields. The callbacks before and during a change do nothing with the text.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

public final class DelayTextWatcher implements TextWatcher {
    public final int mode;
    public final DelayOptionDialogFragment fragment;

    public DelayTextWatcher(DelayOptionDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void ignoreBeforeChange(CharSequence charSequence, int start, int before, int count) {}

    private final void ignoreOnChange(CharSequence charSequence, int start, int before, int count) {}

    private final void ignoreAfterChange(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        // Validation always reads both fields, so the mode only records which field changed and
        // does not alter the check.
        switch (mode) {
            case 0:
                DelayOptionDialogFragment.validateDelays(this.fragment);
                return;
            default:
                DelayOptionDialogFragment.validateDelays(this.fragment);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (mode) {
            case 0:
                return;
            default:
                charSequence.length();
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }

}
