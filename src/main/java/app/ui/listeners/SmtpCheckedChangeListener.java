/*
 * Reacts to a checkbox in the SMTP settings dialog. Kind 0 shows the TLS field layout when checked
 * and hides it when unchecked, and every kind ends by setting the fragment's sslEnabled to false.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

public final class SmtpCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    private final SMTPSettingDialogFragment fragment;
    private final int kind;

    public SmtpCheckedChangeListener(SMTPSettingDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                if (isChecked) {
                    ((TextInputLayout) this.fragment.binding.tlsLayout).setVisibility(View.VISIBLE);
                } else {
                    ((TextInputLayout) this.fragment.binding.tlsLayout).setVisibility(View.GONE);
                }
            // Case 0 has no return, so it falls through to this line. A toggle of kind 0 therefore
            // also clears sslEnabled, which SmtpSettingClickListener needs to be true before it
            // saves.
            default:
                this.fragment.sslEnabled = false;
        }
    }
}
