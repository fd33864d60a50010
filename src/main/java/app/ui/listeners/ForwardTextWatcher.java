/*
 * Validates the address typed into the forward-target dialog after each edit. It drives the input
 * layout's error and helper text and whether the confirm button is enabled. Mode 0 treats the text
 * as an email: it must pass isValidInput for the fragment's index, then isAllowedAddress, and it
 * is then checked against EmailDomainSuggester for a likely misspelt domain. Any other mode only
 * runs isValidInput and toggles the same views. The before-change and on-change callbacks do
 * nothing in either mode.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.email.EmailDomainSuggester;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public final class ForwardTextWatcher implements TextWatcher {
    public final EditForwardDialogFragment fragment;
    /**
     * The message shown whenever isValidInput rejects the text.
     */
    public final String errorText;
    /**
     * Passed unchanged to isValidInput as its first argument; the watcher itself does not
     * interpret it.
     */
    public final int index;
    public final int mode;

    public ForwardTextWatcher(EditForwardDialogFragment fragment, int index, String errorText, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.index = index;
        this.errorText = errorText;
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
                // Lowercasing before the checks makes the domain tests case-insensitive, while the
                // field keeps the case the user typed.
                String email = editable.toString().toLowerCase();
                if (EditForwardDialogFragment.isValidInput(index, email)) {
                    // A valid address on a disallowed domain disables confirm and shows the domain
                    // error, with the domain postfix string filled into it.
                    if (!EditForwardDialogFragment.isAllowedAddress(email)) {
                        ((TextInputLayout) fragment.binding.inputLayout).setError(fragment.getString(R.string.error_wrong_email_domain, fragment.getString(R.string.address_domain_postfix)));
                        ((TextInputLayout) fragment.binding.inputLayout).setErrorEnabled(true);
                        ((Button) fragment.binding.confirmButton).setEnabled(false);
                    } else {
                        ((TextInputLayout) fragment.binding.inputLayout).setHelperText(fragment.getString(R.string.add_alias));
                        ((TextInputLayout) fragment.binding.inputLayout).setHelperTextEnabled(true);

                        // This reads the field again rather than the editable, so confirm is
                        // enabled only for non-empty text even after validation passes.
                        if (Objects.requireNonNull(((TextInputEditText) fragment.binding.inputField).getText()).toString().isEmpty()) {
                            ((Button) fragment.binding.confirmButton).setEnabled(false);
                        } else {
                            ((Button) fragment.binding.confirmButton).setEnabled(true);
                        }

                        // When a domain is suggested, the error slot is reused as a warning while
                        // confirm stays enabled from the step above. With no suggestion, the error
                        // text is reset to the hint and then hidden, so a stale typo warning does
                        // not remain.
                        String similarDomain = EmailDomainSuggester.findSimilarDomain(email);
                        if (similarDomain != null) {
                            ((TextInputLayout) fragment.binding.inputLayout).setError(fragment.getString(R.string.error_potential_typo, similarDomain));
                            ((TextInputLayout) fragment.binding.inputLayout).setErrorEnabled(true);
                        } else {
                            ((TextInputLayout) fragment.binding.inputLayout).setError(fragment.getString(R.string.forwarder_hint_email));
                            ((TextInputLayout) fragment.binding.inputLayout).setErrorEnabled(false);
                        }
                    }
                } else {
                    ((TextInputLayout) fragment.binding.inputLayout).setError(errorText);
                    ((TextInputLayout) fragment.binding.inputLayout).setErrorEnabled(true);
                    ((Button) fragment.binding.confirmButton).setEnabled(false);
                }
                return;
            }
            default: {
                // Here the Editable is passed directly rather than a lowercased string, and no
                // domain checks follow.
                if (EditForwardDialogFragment.isValidInput(index, editable)) {
                    ((TextInputLayout) fragment.binding.inputLayout).setErrorEnabled(false);
                    ((TextInputLayout) fragment.binding.inputLayout).setHelperText(fragment.getString(R.string.add_alias));
                    ((TextInputLayout) fragment.binding.inputLayout).setHelperTextEnabled(true);

                    if (Objects.requireNonNull(((TextInputEditText) fragment.binding.inputField).getText()).toString().isEmpty()) {
                        ((Button) fragment.binding.confirmButton).setEnabled(false);
                    } else {
                        ((Button) fragment.binding.confirmButton).setEnabled(true);
                    }
                } else {
                    ((TextInputLayout) fragment.binding.inputLayout).setError(errorText);
                    ((TextInputLayout) fragment.binding.inputLayout).setErrorEnabled(true);
                    ((Button) fragment.binding.confirmButton).setEnabled(false);
                }
                return;
            }
        }
    }
}
