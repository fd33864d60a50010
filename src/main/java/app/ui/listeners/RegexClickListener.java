/*
 * Handles the regex dialog's buttons. Mode 0 checks that the pattern field is not empty and
 * compiles the pattern, then copies the pattern, the replacement text and the replace-all choice
 * into the fragment's regex object. It posts that object to the parent fragment manager under
 * FRAGMENT_KEY_RESULT_REGEX_EDIT, hides the keyboard and closes the dialog. Any other mode closes
 * the dialog without posting a result.
 */
package app.ui.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.Toast;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditRegexDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexClickListener implements View.OnClickListener {
    public final EditRegexDialogFragment fragment;
    public final int mode;

    public RegexClickListener(EditRegexDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // A PatternSyntaxException from the compile skips saving and leaves the dialog
                // open with a toast.
                try {
                    String regex = ((TextInputEditText) fragment.binding.regexInput).getText().toString();
                    // An empty pattern shows a toast and refocuses the field. Unlike in
                    // RegexTextWatcher, whitespace alone is not empty here and goes on to compile.
                    if (regex.isEmpty()) {
                        Toast.makeText(fragment.requireContext(), R.string.error_empty_field, Toast.LENGTH_SHORT).show();
                        ((TextInputEditText) fragment.binding.regexInput).requestFocus();
                    } else {
                        // The compiled Pattern is discarded; the call only validates the text.
                        Pattern.compile(regex);
                        // The replacement text is stored as typed, without being compiled here.
                        String replace = ((TextInputEditText) fragment.binding.replaceInput).getText().toString();

                        // Assigned only after the compile succeeds, so a failed attempt leaves
                        // fragment.regex unchanged.
                        fragment.regex.findingText = regex;
                        fragment.regex.replaceText = replace;
                        fragment.regex.isReplaceAll = ((RadioButton) fragment.binding.replaceAllButton).isChecked();

                        Bundle result = new Bundle();
                        result.putParcelable("BUNDLE_KEY_REGEX", fragment.regex);
                        fragment.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_REGEX_EDIT", result);

                        InputMethodManager imm = (InputMethodManager) ((TextInputEditText) fragment.binding.regexInput).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before dismiss, while the field is still attached
                        // to its window.
                        if (imm != null && imm.isActive()) {
                            imm.hideSoftInputFromWindow(((TextInputEditText) fragment.binding.regexInput).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        fragment.dismiss();
                    }
                } catch (PatternSyntaxException e) {
                    Toast.makeText(fragment.requireContext(), R.string.error_send_wrong_regex, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                fragment.dismiss();
                return;
            }
        }
    }
}
