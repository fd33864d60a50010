/*
 * Handles the missed-SMS dialog's buttons. Action 0 saves the checkbox choice and closes the
 * dialog. Any other action first opens a help web page whose language parameter is the device's
 * default language, then does the same. The stored PREF_CHECK_MISSED_SMS flag is the inverse of
 * the checkbox, so ticking the box turns the check off; for example, an unticked box stores true.
 */
package app.ui.listeners;

import android.view.View;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.MissedSmsDialogFragment;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.Locale;

import app.session.SessionHandler;
import app.volley.PrefManager;

public final class MissedSmsClickListener implements View.OnClickListener
{
    public final int action;
    public final MissedSmsDialogFragment dialog;

    public MissedSmsClickListener(MissedSmsDialogFragment dialog, int action)
    {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
                MissedSmsDialogFragment dialog = this.dialog;
                dialog.getClass();

                PrefManager pref = App.instance.prefManager;
                MaterialCheckBox materialCheckBox = (MaterialCheckBox) dialog.binding.d;
                boolean isChecked = materialCheckBox.isChecked();
                pref.getClass();
                ((SessionHandler) pref.prefStore).putBooleanPref("PREF_CHECK_MISSED_SMS", !isChecked);

                // dismissAllowingStateLoss closes the dialog even after its state has been saved,
                // where dismiss would throw.
                dialog.dismissAllowingStateLoss();
                return;
            default:
                MissedSmsDialogFragment dialog2 = this.dialog;
                dialog2.getClass();
                StringBuilder sb = new StringBuilder("https://support.relayapp.example/?category=7&articleChild=14&language=");
                // Locale.getLanguage returns a code such as "en" or "de", which is appended as the
                // last query parameter.
                String language = Locale.getDefault().getLanguage();
                sb.append(language);
                dialog2.openUrl(sb.toString());

                PrefManager pref2 = App.instance.prefManager;
                MaterialCheckBox materialCheckBox2 = (MaterialCheckBox) dialog2.binding.d;
                boolean isChecked2 = materialCheckBox2.isChecked();
                pref2.getClass();
                ((SessionHandler) pref2.prefStore).putBooleanPref("PREF_CHECK_MISSED_SMS", !isChecked2);

                dialog2.dismissAllowingStateLoss();
                return;
        }
    }
}
