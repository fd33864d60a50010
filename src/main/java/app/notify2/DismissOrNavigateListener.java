package app.notify2;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.stores.BuyInformationDialogFragment;

/**
 * Action 0 only dismisses the dialog, and any other value also opens the tariff purchase screen.
 */
public final class DismissOrNavigateListener implements View.OnClickListener {

    public final BuyInformationDialogFragment fragment;
    public final int action;

    public DismissOrNavigateListener(BuyInformationDialogFragment dialogFragment, int action) {
        this.action = action;
        fragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                fragment.dismissAllowingStateLoss();
                break;
            default:
                DialogFragment dialogFragment = fragment;
                // Dismissal allows state loss, so a click after state saving does not throw. The
                // controller is then looked up from the same fragment.
                dialogFragment.dismissAllowingStateLoss();
                NavController navController = NavHostFragment.findNavController(dialogFragment);
                navController.navigate(R.id.tariff_purchase, null, null);
                break;
        }
    }
}
