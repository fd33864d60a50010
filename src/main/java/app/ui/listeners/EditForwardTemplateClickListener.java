/*
 * Opens the template editors for one forwarding goal. Mode 0 opens the pattern text dialog with
 * the goal's current pattern and type, and any other mode opens the URL template dialog with the
 * goal's current URL template. Both pass the starting text under BUNDLE_KEY_TEMPLATE, the same key
 * that EditForwardResultListener reads when a result comes back.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.sms.mapper.ForwardGoal;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;

public final class EditForwardTemplateClickListener implements View.OnClickListener {
    public final int mode;
    public final EditForwardDialogFragment fragment;
    /**
     * The goal whose options seed the dialogs; it is read at click time, so changes made to its
     * options after construction are picked up.
     */
    public final ForwardGoal forwardSettings;

    public EditForwardTemplateClickListener(EditForwardDialogFragment fragment, ForwardGoal forwardSettings, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.forwardSettings = forwardSettings;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                EditForwardDialogFragment fragment = this.fragment;
                Bundle bundle = new Bundle();
                ForwardGoal forwardGoal = this.forwardSettings;
                bundle.putString("BUNDLE_KEY_TEMPLATE", forwardGoal.findOption("OPTION_PATTERN_TEXT").value);
                bundle.putInt("BUNDLE_KEY_TYPE", forwardGoal.type);
                NavHostFragment.findNavController(fragment).navigate(R.id.action_dialogEditForward_to_dialogPatternText, bundle, null);
                return;
            default:
                EditForwardDialogFragment fragment2 = this.fragment;
                Bundle bundle2 = new Bundle();
                bundle2.putString("BUNDLE_KEY_TEMPLATE", this.forwardSettings.findOption("OPTION_URL_TEMPLATE").value);
                androidx.navigation.NavController navController = NavHostFragment.findNavController(fragment2);
                // only navigate when the URL template dialog is not already shown
                if (navController.getCurrentDestination() == null || navController.getCurrentDestination().getId() != R.id.dialogUrlTemplate) {
                    navController.navigate(R.id.dialogUrlTemplate, bundle2, null);
                }
                return;
        }
    }

}
