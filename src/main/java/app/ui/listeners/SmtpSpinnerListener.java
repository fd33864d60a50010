/*
 * Clears the sslEnabled flag of the SMTP dialog whenever the spinner reports a selection.
 * SmtpSettingClickListener then refuses to save until the flag is true again.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;

public final class SmtpSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final SMTPSettingDialogFragment fragment;

    public SmtpSpinnerListener(SMTPSettingDialogFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position and id are not read, so it makes no difference which item was picked.
        this.fragment.sslEnabled = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
