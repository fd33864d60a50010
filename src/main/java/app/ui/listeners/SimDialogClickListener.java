/*
 * Handles the SIM identification dialog's buttons. Action 0 closes the dialog without saving. Any
 * other action copies the two text inputs into the dialog's simConfig, saves both together as one
 * JSON string under PREF_SIM_IDENTIFICATIONS, and closes.
 */
package app.ui.listeners;

import android.view.View;

import com.mitenix.smsforwarder.App;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.SessionHandler;
import app.volley.PrefManager;
import app.filter.FilterListController;

public final class SimDialogClickListener implements View.OnClickListener
{
    public final int action;
    public final SimIdentificationDialogFragment dialog;

    public SimDialogClickListener(SimIdentificationDialogFragment dialog, int action)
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
                this.dialog.dismissAllowingStateLoss();
                return;
            default:
                SimIdentificationDialogFragment dialog = this.dialog;

                // simConfig is updated in memory before the save, so the dialog's copy matches
                // what is written to preferences.
                dialog.simConfig.filters = ((TextInputEditText) dialog.binding.extra).getText().toString();

                dialog.simConfig.messages = ((TextInputEditText) dialog.binding.state).getText().toString();

                PrefManager pref = App.instance.prefManager;
                FilterListController configs = dialog.simConfig;
                pref.getClass();
                configs.getClass();
                // Example: inputs "1" and "2" give a JSON object with JSON_SIM1 "1" and JSON_SIM2
                // "2", which replaces any earlier saved string.
                JSONObject json = new JSONObject();
                try
                {
                    json.put("JSON_SIM1", (String) configs.filters);
                    json.put("JSON_SIM2", (String) configs.messages);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                String s = json.toString();
                ((SessionHandler) pref.prefStore).putStringPref("PREF_SIM_IDENTIFICATIONS", s);

                dialog.dismissAllowingStateLoss();
                return;
        }
    }
}
