/*
 * Dispatches clicks inside ErrorListDialogFragment by mode. Mode 0 closes the dialog, 1 acts on
 * the error currently shown, 2 and 3 step forward and back through the error list, and 4 through 8
 * plus any other value each open a help-centre article. Paging reads and writes the fragment's
 * position, bounded by errorCount. The acting mode either navigates to the rules screen or opens
 * the feedback dialog, then dismisses.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.d0_2;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

import app.errors.ErrorInfo;
import app.session.SessionHandler;

public final class HelpLinkClickListener implements View.OnClickListener {
  public final int id;
  public final ErrorListDialogFragment fragment;

  public HelpLinkClickListener(final ErrorListDialogFragment fragment, final int i) {
    id = i;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    ErrorListDialogFragment fragment = this.fragment;
    switch (id) {
      case 0:
        {
          // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
          // state.
          fragment.dismissAllowingStateLoss();
          return;
        }
      case 1:
        {
          try {
            // A NullPointerException in this block, such as from a null ErrorInfo entry, is
            // recorded and the dialog is still dismissed.
            ErrorInfo error = (ErrorInfo) fragment.errors.get(fragment.position);
            final int statusCode = error.statusCode;
            // Codes 1006 and 10001 both navigate to the rules screen. 1006 first signs the user
            // out and resets the free-time mark to 0. Every other code opens the feedback
            // dialog.
            if (statusCode == 1006 || statusCode == 10001) {
              if (statusCode == 1006) {
                // Sign out and clear the free-time mark before leaving
                App.instance.setUser(null);
                SharedPreferences.Editor editor =
                    ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target).edit();
                editor.putLong("PREF_FREE_TIME_LAST", 0L);
                // commit writes synchronously, so the cleared value is stored before navigation.
                editor.commit();
                NavController navController = NavHostFragment.findNavController(fragment);
                int dest = R.id.navigation_my_rules;
                navController.navigate(dest, null, null);
              } else {
                if (statusCode == 10001) {
                  NavController navController = NavHostFragment.findNavController(fragment);
                  int dest = R.id.navigation_my_rules;
                  navController.navigate(dest, null, null);
                }
              }
            } else {
              fragment.showFeedbackDialog();
            }
          } catch (NullPointerException e) {
            App.instance.getAppHelper();
            d0_2.recordException(e);
          }
          // Runs after navigation or after the feedback dialog is shown, and also after a caught
          // exception.
          fragment.dismiss();
          return;
        }
      case 2:
        {
          int index = fragment.position;
          // Stops at the last error: with errorCount 3 and position 1, Next moves to 2; pressed
          // again, 2 < 2 fails and nothing changes.
          if (index < fragment.errorCount - 1) {
            index += 1;
            fragment.position = index;
            fragment.showErrorAt(index);
          }
          return;
        }
      case 3:
        {
          int index = fragment.position;
          // Stops at the first error; at position 0 Previous does nothing.
          if (index > 0) {
            index = index - 1;
            fragment.position = index;
            fragment.showErrorAt(index);
          }
          return;
        }
      case 4:
        {
          // Each help link appends the device language code, e.g. "en", as the language value; the
          // modes differ only in their category and article numbers.
          String lang = java.util.Locale.getDefault().getLanguage();
          fragment.openUrl("https://support.helpcenter.example/?category=1&articleChild=24&language=" + lang);
          return;
        }
      case 5:
        {
          String lang = java.util.Locale.getDefault().getLanguage();
          fragment.openUrl("https://support.helpcenter.example/?category=7&articleChild=25&language=" + lang);
          return;
        }
      case 6:
        {
          String lang = java.util.Locale.getDefault().getLanguage();
          fragment.openUrl("https://support.helpcenter.example/?category=1&articleChild=26&language=" + lang);
          return;
        }
      case 7:
        {
          String lang = java.util.Locale.getDefault().getLanguage();
          fragment.openUrl("https://support.helpcenter.example/?category=1&articleChild=27&language=" + lang);
          return;
        }
      case 8:
        {
          String lang = java.util.Locale.getDefault().getLanguage();
          fragment.openUrl("https://support.helpcenter.example/?category=1&articleChild=28&language=" + lang);
          return;
        }
      default:
        {
          // Any mode above 8 ends up here.
          String lang = java.util.Locale.getDefault().getLanguage();
          fragment.openUrl("https://support.helpcenter.example/?category=7&articleChild=37&language=" + lang);
          return;
        }
    }
  }
}
