/*
 * Redirects focus within the regex test dialog. When the watched view gains focus, input d of the
 * dialog's binding requests focus instead. Losing focus has no effect.
 */
package app.ui.listeners;

import android.view.View;

import com.mitenix.smsforwarder.utils.dialogs.RegexTestDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

public final class RegexTestFocusListener implements View.OnFocusChangeListener
{
    public final RegexTestDialogFragment dialog;

    public RegexTestFocusListener(RegexTestDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        RegexTestDialogFragment dialog = this.dialog;
        if (hasFocus)
        {
            ((TextInputEditText) dialog.binding.d).requestFocus();
        } else
        {
            dialog.getClass();
        }
    }
}
