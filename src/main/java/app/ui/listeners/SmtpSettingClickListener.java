/*
 * Handles the buttons of the SMTP settings dialog by kind: kind 0 closes, kind 1 validates and
 * saves, and any other kind starts a background DispatchTask with kind 3. Before starting that
 * task it shows the progress layout and hides the status and help texts. Saving reads the form
 * through collectSettings and refuses incomplete settings with a toast. Only when the fragment's
 * sslEnabled flag is true does it post the settings as JSON to the parent fragment manager and
 * dismiss; otherwise it shows a toast and the dialog stays open. The checkbox and spinner
 * listeners in this package set sslEnabled back to false.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;

import org.json.JSONException;

import app.sms.DispatchTask;

public final class SmtpSettingClickListener implements View.OnClickListener {

    private final SMTPSettingDialogFragment fragment;
    private final int kind;

    public SmtpSettingClickListener(SMTPSettingDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            default:
                ((LinearLayout) this.fragment.binding.progressLayout).setVisibility(View.VISIBLE);
                this.fragment.binding.statusText.setVisibility(View.GONE);
                this.fragment.binding.helpText.setVisibility(View.GONE);
                // The DispatchTask runs on its own thread, not on the main thread.
                // SmtpStatusRunnable, which holds a DispatchTask, hides this same progress layout
                // in every kind except 0.
                Thread thread = new Thread(new DispatchTask(this.fragment, 3));
                thread.start();
                return;

            case 1:
                // The settings are stored on the fragment before they are checked, so even refused
                // settings replace the previous smtpSettings.
                this.fragment.smtpSettings = this.fragment.collectSettings();
                // The settings are refused when nothing was collected, the host is empty, the
                // port is -1, or authentication is on and the login or password is empty.
                if (this.fragment.smtpSettings == null || (this.fragment.smtpSettings.auth && (this.fragment.smtpSettings.password.isEmpty() || this.fragment.smtpSettings.login.isEmpty()))
                        || this.fragment.smtpSettings.host.isEmpty() || this.fragment.smtpSettings.port == -1) {
                    Toast.makeText(this.fragment.getContext(), 2131952223, Toast.LENGTH_LONG).show();
                    return;
                }

                // A false flag stops the save. The toast goes through the app-wide showToast
                // helper with a first argument of 1, not through a plain Toast.
                if (!this.fragment.sslEnabled) {
                    App.instance.showToast(1, this.fragment.getString(2131952221));
                } else {
                    try {
                        Bundle result = new Bundle();
                        // A NullPointerException on this path is caught and shown as a different
                        // toast, and execution still goes on to the dismiss below.
                        result.putString("BUNDLE_KEY_SMTP", this.fragment.smtpSettings.toJson().toString());
                        this.fragment.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_SMTP_EDIT", result);
                        Toast.makeText(this.fragment.requireContext(), 2131952294, Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException ex) {
                        Toast.makeText(this.fragment.requireContext(), 2131951810, Toast.LENGTH_SHORT).show();
                    }

                    try {
                        // This only logs the ssl value read back from prefManager. A JSONException
                        // from that read is printed and does not stop the dismiss.
                        Log.d("AppLog", "App.getInstance().getSettingsUtil().getSMTPSetting().SSl - " + App.instance.prefManager.getSmtpSettings().ssl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    this.fragment.dismiss();
                    return;
                }
                return;

            case 0:
                // Kind 0 closes without saving anything.
                this.fragment.dismissAllowingStateLoss();
        }
    }
}
