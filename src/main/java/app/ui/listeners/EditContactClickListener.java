/*
 * Click handler for the contact editing dialog that works on its adapter's lists. Mode 0 cancels,
 * mode 1 returns the selected contacts to the parent fragment, and any other mode toggles
 * select-all from a checkbox. verbose holds the current selection and is replaced by a new empty
 * list whenever the dialog closes through this listener.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import analytics.CodeList;
import analytics.EventLog;
import com.mitenix.smsforwarder.utils.dialogs.EditContactDialogFragment;

import java.util.ArrayList;

public final class EditContactClickListener implements View.OnClickListener {
    public final int mode;
    public final EditContactDialogFragment fragment;

    public EditContactClickListener(EditContactDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        EditContactDialogFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                fragment.adapter.displayedList = fragment.adapter.filterList;
                fragment.adapter.verbose = new ArrayList<>();
                fragment.dismiss();
                return;
            case 1:
                CodeList codeList = EventLog.loggedCodes;
                Bundle bundle = new Bundle();
                // The selection is sent under FRAGMENT_KEY_RESULT_CONTACTS_EDIT before the reset
                // below replaces verbose with an empty list.
                bundle.putParcelableArrayList("BUNDLE_KEY_CONTACTS", fragment.adapter.verbose);
                fragment.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_CONTACTS_EDIT", bundle);
                fragment.adapter.displayedList = fragment.adapter.filterList;
                fragment.adapter.verbose = new ArrayList<>();
                fragment.dismiss();
                return;
            default:
                boolean isChecked = ((CheckBox) it).isChecked();
                fragment.adapter.selectMode = isChecked;
                if (isChecked) {
                    // Select-all makes verbose the same list object as displayedList, so later
                    // changes to one show in the other.
                    fragment.adapter.verbose = fragment.adapter.displayedList;
                } else {
                    fragment.adapter.verbose = new ArrayList<>();
                }
                // Redraws every row so the checkboxes reflect the new selectMode.
                fragment.adapter.notifyDataSetChanged();
                return;
        }
    }

}
