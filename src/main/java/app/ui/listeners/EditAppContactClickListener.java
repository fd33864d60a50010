/*
 * Click handler for the app contact edit dialog. Mode 0 validates the two input fields and, if
 * both pass, copies them into the dialog's contact and passes it to the dialog's presenter. Any
 * other mode closes the dialog. Errors appear on the matching layouts and are cleared at the start
 * of each attempt, so a field that has been fixed loses its message on the next click.
 */
package app.ui.listeners;

import android.view.View;

import app.sms.filter.SingleContactRequest;
import app.ui.main.ResultConsumer;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditAppContactDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import model.Contact;

public final class EditAppContactClickListener implements View.OnClickListener {
    public final int mode;
    public final EditAppContactDialogFragment fragment;

    public EditAppContactClickListener(EditAppContactDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                EditAppContactDialogFragment fragment = this.fragment;
                // Starts false and becomes true only where the second field matches its pattern,
                // then takes the first field's result, so both fields must pass.
                boolean isValid = false;
                boolean isNameValid;
                ((TextInputLayout) fragment.binding.scope).setErrorEnabled(false);
                ((TextInputLayout) fragment.binding.additionalParameters).setErrorEnabled(false);
                // The first field only needs to be non-empty.
                if (((TextInputEditText) fragment.binding.idToken).getText() != null && !((TextInputEditText) fragment.binding.idToken).getText().toString().isEmpty()) {
                    isNameValid = true;
                } else {
                    ((TextInputLayout) fragment.binding.scope).setErrorEnabled(true);
                    ((TextInputLayout) fragment.binding.scope).setError(fragment.getText(R.string.app_contact_dialog_warn_empty_name_field));
                    isNameValid = false;
                }
                if (((TextInputEditText) fragment.binding.refreshToken).getText() != null && !((TextInputEditText) fragment.binding.refreshToken).getText().toString().isEmpty()) {
                    // The second field must be dot-separated segments, each starting with a letter
                    // followed by letters, digits or underscores: com.example_app1 passes, while
                    // 1app, app. or a value containing spaces fails.
                    if (!((TextInputEditText) fragment.binding.refreshToken).getText().toString().matches("^([A-Za-z]{1}[A-Za-z\\d_]*\\.)*[A-Za-z][A-Za-z\\d_]*$")) {
                        ((TextInputLayout) fragment.binding.additionalParameters).setErrorEnabled(true);
                        ((TextInputLayout) fragment.binding.additionalParameters).setError(fragment.getText(R.string.app_contact_dialog_warn_wrong_number_field));
                    } else {
                        isValid = isNameValid;
                    }
                } else {
                    ((TextInputLayout) fragment.binding.additionalParameters).setErrorEnabled(true);
                    ((TextInputLayout) fragment.binding.additionalParameters).setError(fragment.getText(R.string.app_contact_dialog_warn_empty_name_field));
                }
                // When validation fails the dialog stays open with its errors shown; this branch
                // does not close the dialog even on success.
                if (isValid) {
                    fragment.contactModel.name = ((TextInputEditText) fragment.binding.idToken).getText().toString();
                    Contact contact = fragment.contactModel;
                    String number = ((TextInputEditText) fragment.binding.refreshToken).getText().toString();
                    contact.number = number != null ? number : "";
                    ResultConsumer consumer = new ResultConsumer(fragment, 3);
                    SingleContactRequest request = new SingleContactRequest();
                    request.contact = fragment.contactModel;
                    fragment.presenter.execute(consumer, request);
                }
                return;
            default:
                this.fragment.dismissAllowingStateLoss();
                return;
        }
    }

}
