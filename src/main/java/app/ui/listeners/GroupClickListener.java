/*
 * Handles the buttons of the group editing dialog by mode. Mode 0 validates the fields of the
 * visible section and fills the fragment's contactModel, either as a single phone entry or as a
 * group holding the fragment's rules list. It then hands the model to the repository with a
 * ResultConsumer. Mode 1 closes the dialog, and any other mode opens the contact list with cloned
 * copies of the current members.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.sms.filter.SingleContactRequest;
import app.ui.main.ResultConsumer;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditGroupDialogFragment;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import model.Contact;

import java.util.ArrayList;

public final class GroupClickListener implements View.OnClickListener {
    public final EditGroupDialogFragment fragment;

    public final int mode;

    public GroupClickListener(EditGroupDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // Every layout's error is cleared first, so errors from an earlier click do not
                // linger on fields that are now valid or hidden.
                boolean isValid = true;
                ((TextInputLayout) fragment.binding.groupNameLayout).setErrorEnabled(false);
                ((TextInputLayout) fragment.binding.contactNameLayout).setErrorEnabled(false);
                ((TextInputLayout) fragment.binding.phoneNumberLayout).setErrorEnabled(false);

                // Only the visible section is checked: the group name when the group section
                // shows, otherwise both contact name and phone number. Each field is flagged
                // separately so both can show errors at once, and all three use the same message
                // resource.
                if (((LinearLayout) fragment.binding.groupSection).getVisibility() == View.VISIBLE) {
                    if (((TextInputEditText) fragment.binding.groupNameInput).getText() == null || ((TextInputEditText) fragment.binding.groupNameInput).getText().toString().isEmpty()) {
                        isValid = false;
                        ((TextInputLayout) fragment.binding.groupNameLayout).setErrorEnabled(true);
                        ((TextInputLayout) fragment.binding.groupNameLayout).setError(fragment.getText(2131952326));
                    }
                } else {
                    if (((TextInputEditText) fragment.binding.contactNameInput).getText() == null || ((TextInputEditText) fragment.binding.contactNameInput).getText().toString().isEmpty()) {
                        isValid = false;
                        ((TextInputLayout) fragment.binding.contactNameLayout).setErrorEnabled(true);
                        ((TextInputLayout) fragment.binding.contactNameLayout).setError(fragment.getText(2131952326));
                    }

                    if (((TextInputEditText) fragment.binding.phoneNumberInput).getText() == null || ((TextInputEditText) fragment.binding.phoneNumberInput).getText().toString().isEmpty()) {
                        isValid = false;
                        ((TextInputLayout) fragment.binding.phoneNumberLayout).setErrorEnabled(true);
                        ((TextInputLayout) fragment.binding.phoneNumberLayout).setError(fragment.getText(2131952326));
                    }
                }

                if (isValid) {
                    // The model's type follows the toggle's checked button, not the section
                    // visibility tested above. GroupToggleListener sets that visibility from the
                    // same button.
                    if (((MaterialButtonToggleGroup) fragment.binding.modeToggle).getCheckedButtonId() == R.id.addInputPhoneNumberGroupButton) {
                        fragment.contactModel.name = ((TextInputEditText) fragment.binding.contactNameInput).getText().toString();

                        String number = ((TextInputEditText) fragment.binding.phoneNumberInput).getText().toString();
                        if (number != null) {
                            fragment.contactModel.number = number;
                        } else {
                            fragment.contactModel.number = "";
                        }

                        // A single entry is stored as type 2 with an empty member list, so its
                        // count is 0.
                        fragment.contactModel.type = 2;
                        fragment.contactModel.contacts = new ArrayList<>();
                        fragment.contactModel.count = fragment.contactModel.contacts.size();
                    } else {
                        fragment.contactModel.name = ((TextInputEditText) fragment.binding.groupNameInput).getText().toString();
                        // A group is stored as type 1 and shares the fragment's rules list itself
                        // rather than a copy, with count taken from that list's current size.
                        fragment.contactModel.type = 1;
                        fragment.contactModel.contacts = fragment.rules;
                        fragment.contactModel.count = fragment.contactModel.contacts.size();
                    }

                    // Nothing in this listener dismisses the dialog after the save request is
                    // handed to the repository.
                    ResultConsumer consumer = new ResultConsumer(fragment, 4);
                    SingleContactRequest request = new SingleContactRequest();
                    request.contact = fragment.contactModel;
                    fragment.repository.execute(consumer, request);
                }
                return;
            }
            case 1: {
                fragment.dismissAllowingStateLoss();
                return;
            }
            default: {
                Bundle result = new Bundle();
                ArrayList<Contact> master = new ArrayList<>();

                // Each member is cast to Contact and cloned before going into the bundle, so the
                // bundle holds the clones rather than the objects in the fragment's rules list.
                for (Object rule : fragment.rules) {
                    master.add(((Contact) rule).clone());
                }

                result.putParcelableArrayList("contactModels", master);
                fragment.navController.navigate(R.id.contactListFragment, result, null);
                return;
            }
        }
    }
}
