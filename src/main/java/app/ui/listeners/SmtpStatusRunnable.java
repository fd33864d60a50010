/*
 * Applies the outcome of a DispatchTask to the SMTP settings dialog kept in the task's target
 * field, chosen by kind. Kind 0 shows a long toast. Kind 1 shows a status text in one color and
 * hides the help text. Any other kind shows a different status text in another color along with a
 * help text. Kinds other than 0 also hide the progress layout that SmtpSettingClickListener showed
 * before starting the task. Since it changes views, it has to run on the main thread, not on the
 * task's own thread.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;

import app.sms.DispatchTask;

public final class SmtpStatusRunnable implements Runnable {

    private final DispatchTask holder;
    private final int kind;

    public SmtpStatusRunnable(DispatchTask holder, int kind) {
        this.kind = kind;
        this.holder = holder;

    }

    @Override

    public void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 leaves the progress layout as it is and only shows the toast. The toast
                // uses the same string resource as the refusal toast in SmtpSettingClickListener.
                Toast.makeText(((SMTPSettingDialogFragment)this.holder.target).getContext(), 2131952223, Toast.LENGTH_LONG).show();
                return;
            case 1:
                ((SMTPSettingDialogFragment)this.holder.target).binding.statusText.setText(2131952222);
                ((SMTPSettingDialogFragment)this.holder.target).binding.statusText.setVisibility(View.VISIBLE);
                ((SMTPSettingDialogFragment)this.holder.target).binding.statusText.setTextColor(((SMTPSettingDialogFragment)this.holder.target).requireContext().getColor(2131099716));
                ((SMTPSettingDialogFragment)this.holder.target).binding.helpText.setVisibility(View.GONE);
                ((LinearLayout) ((SMTPSettingDialogFragment)this.holder.target).binding.progressLayout).setVisibility(View.GONE);
                return;
            default:
                ((SMTPSettingDialogFragment)this.holder.target).binding.statusText.setText(2131952219);
                ((SMTPSettingDialogFragment)this.holder.target).binding.statusText.setVisibility(View.VISIBLE);
                ((SMTPSettingDialogFragment)this.holder.target).binding.statusText.setTextColor(((SMTPSettingDialogFragment)this.holder.target).requireContext().getColor(2131099700));
                ((SMTPSettingDialogFragment)this.holder.target).binding.helpText.setText(2131952218);
                ((SMTPSettingDialogFragment)this.holder.target).binding.helpText.setVisibility(View.VISIBLE);
                ((LinearLayout) ((SMTPSettingDialogFragment)this.holder.target).binding.progressLayout).setVisibility(View.GONE);
        }
    }
}
