/*
 * Reports the privacy-policy dialog's decision to the parent fragment manager under
 * FRAGMENT_KEY_RESULT_POLICY, then dismisses the dialog. Action 0 sends BUNDLE_KEY_ACCEPT as false
 * and any other action sends true, so the parent can tell decline from accept only by that
 * boolean.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.mitenix.smsforwarder.utils.dialogs.PolicyPrivacyDialogFragment;

public final class PolicyPrivacyClickListener implements View.OnClickListener
{
    public final int action;
    public final PolicyPrivacyDialogFragment dialog;

    public PolicyPrivacyClickListener(PolicyPrivacyDialogFragment dialog, int action)
    {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0:
                PolicyPrivacyDialogFragment dialog = this.dialog;
                dialog.getClass();

                Bundle bundle = new Bundle();
                bundle.putBoolean("BUNDLE_KEY_ACCEPT", false);
                dialog.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_POLICY", bundle);
                dialog.dismiss();
                return;
            // Any action other than 0, not only 1, counts as accepting the policy.
            default:

                PolicyPrivacyDialogFragment dialog2 = this.dialog;
                dialog2.getClass();

                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("BUNDLE_KEY_ACCEPT", true);
                dialog2.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_POLICY", bundle2);
                dialog2.dismiss();
                return;
        }
    }
}
