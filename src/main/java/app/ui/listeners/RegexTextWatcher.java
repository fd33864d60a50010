/*
 * Marks the regex dialog's fields as invalid while the user types, by compiling the text after
 * each change. Mode 0 watches the pattern field and also flags blank input. Any other mode watches
 * the replacement field and flags only text that does not compile as a regex. Errors appear on the
 * matching layout, and nothing is saved here.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditRegexDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexTextWatcher implements TextWatcher {
    public final EditRegexDialogFragment fragment;
    public final int mode;

    public RegexTextWatcher(EditRegexDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        switch (mode) {
            case 0: break;
            case 1: break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        switch (mode) {
            case 0: break;
            case 1: break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                try {
                    String regexPattern = editable.toString();
                    // trim makes a pattern of only spaces count as empty here, even though the
                    // compile would accept it.
                    if (regexPattern.trim().isEmpty()) {
                        ((TextInputLayout) fragment.binding.regexLayout).setErrorEnabled(true);
                        ((TextInputLayout) fragment.binding.regexLayout).setError(fragment.getString(R.string.error_empty_field));
                    } else {
                        // A successful compile clears the error, and the Pattern is not kept.
                        Pattern.compile(regexPattern);
                        ((TextInputLayout) fragment.binding.regexLayout).setErrorEnabled(false);
                    }
                } catch (PatternSyntaxException e) {
                    ((TextInputLayout) fragment.binding.regexLayout).setErrorEnabled(true);
                    ((TextInputLayout) fragment.binding.regexLayout).setError(fragment.getString(R.string.error_send_wrong_regex));
                }
                return;
            }
            default: {
                try {
                    String regexPattern = editable.toString();
                    // Empty text compiles to an empty pattern, so an empty replacement shows no
                    // error, while text such as "(" fails to compile and is flagged.
                    Pattern.compile(regexPattern);
                    ((TextInputLayout) fragment.binding.replaceLayout).setErrorEnabled(false);
                } catch (PatternSyntaxException e) {
                    ((TextInputLayout) fragment.binding.replaceLayout).setErrorEnabled(true);
                    ((TextInputLayout) fragment.binding.replaceLayout).setError(fragment.getString(R.string.error_send_wrong_regex));
                }
                return;
            }
        }
    }
}
