/*
 * Handles the template edit dialog's buttons. Action 0 closes the dialog without saving. Any other
 * action copies the body and subject inputs into the dialog's OptionTextTemplate, sends the
 * template JSON to the parent through the fragment result API, and closes. The listener reads the
 * dialog's binding directly, so it only works while the dialog's view exists.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.mitenix.smsforwarder.utils.dialogs.PatternTextDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;

import app.sms.mapper.OptionTextTemplate;

public final class PatternTextClickListener implements View.OnClickListener
{
    public final int action;
    public final PatternTextDialogFragment dialog;

    public PatternTextClickListener(PatternTextDialogFragment dialog, int action)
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
                this.dialog.dismiss();
                return;
            default:

                PatternTextDialogFragment dialog = this.dialog;

                OptionTextTemplate template = dialog.template;
                // The body comes from binding.bodyInput and the subject from binding.subjectInput. Each is set on the
                // field and in the JSON so the two stay in step.
                String text = template.body = ((TextInputEditText) dialog.binding.bodyInput).getText().toString();

                try
                {
                    template.json.put("BODY", text);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                OptionTextTemplate template2 = dialog.template;
                String text2 = template2.subject = ((TextInputEditText) dialog.binding.subjectInput).getText().toString();

                try
                {
                    template2.json.put("SUBJECT", text2);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The bundle carries the whole template JSON as one string under
                // BUNDLE_KEY_TEMPLATE. The listener registered on
                // FRAGMENT_KEY_RESULT_TEMPLATE_EDIT has to parse it back.
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TEMPLATE", dialog.template.json.toString());

                dialog.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_TEMPLATE_EDIT", bundle);

                dialog.dismiss();
                return;
        }
    }
}
