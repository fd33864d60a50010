/*
 * Keeps the group dialog's two input sections in step with the mode toggle. Checking the phone
 * number button shows the contact section and hides the group section, and checking any other
 * button does the reverse. Uncheck events change nothing, so the last checked button decides which
 * section shows.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditGroupDialogFragment;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class GroupToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final EditGroupDialogFragment fragment;

    public GroupToggleListener(EditGroupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        Log.d("SMSFWD", "checkedId - " + checkedId);
        if (isChecked) {
            if (checkedId == R.id.addInputPhoneNumberGroupButton) {
                ((LinearLayout) fragment.binding.groupSection).setVisibility(View.GONE);
                ((LinearLayout) fragment.binding.contactSection).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) fragment.binding.groupSection).setVisibility(View.VISIBLE);
                ((LinearLayout) fragment.binding.contactSection).setVisibility(View.GONE);
            }
        }
    }
}
