/*
 * One click listener class serves several buttons of the email method dialog, and mode picks the
 * action. Modes 0 and 2 call selectMethod with 291 or 290, mode 1 starts an authorization request,
 * mode 3 opens the SMTP settings sheet, and any other mode closes the dialog. The snackbar made in
 * mode 1 is stored on the fragment so the callback's runnables can dismiss it when the request
 * ends.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EmailMethodSelectDialogFragment;
import com.google.android.material.snackbar.Snackbar;

public final class EmailMethodClickListener implements View.OnClickListener {
    public final EmailMethodSelectDialogFragment fragment;
    public final int mode;

    public EmailMethodClickListener(EmailMethodSelectDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                fragment.selectMethod(291);
                return;
            }
            case 1: {
                fragment.snackbar = Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content), R.string.warn_getting_token, Snackbar.LENGTH_INDEFINITE);
                // The parent of the snackbar's text view is the row that holds its message, so
                // adding at index 0 puts a spinner before the text.
                ViewGroup contentLay = (ViewGroup) fragment.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text).getParent();
                ProgressBar item = new ProgressBar(fragment.requireContext());
                contentLay.addView(item, 0);
                fragment.snackbar.show();

                App.instance.settingsState.requestAuthorization(fragment.activityLauncher, new EmailMethodCallback(fragment, 1));

                return;
            }
            case 2: {
                fragment.selectMethod(290);
                return;
            }
            case 3: {
                androidx.navigation.NavController navController = NavHostFragment.findNavController(fragment);
                // The sheet is opened only when it is not already the current destination, so
                // repeated taps do not stack a second copy.
                if (navController.getCurrentDestination() == null || navController.getCurrentDestination().getId() != R.id.emailSmtpBottomSheetFragment) {
                    navController.navigate(R.id.emailSmtpBottomSheetFragment, null, null);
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
