/*
 * Handles list item picks for four screens, with the action fixing the host class. The four tasks
 * are logging a pick from ComposedHelper's lists, storing a SIM index, switching the option panel
 * of a subscription form, and changing the forward type in EditForwardDialogFragment. Each branch
 * reads the picked position or item from the adapter view and writes the result straight into
 * fields of the host.
 */
package app.auth.callback;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import analytics.CodeList;
import analytics.EventLog;
import app.filter.ComposedHelper;
import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardMethod;

import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public final class AuthItemClickListener implements AdapterView.OnItemClickListener {

    public final int action;
    public final Object host;

    public AuthItemClickListener(Object obj, int action) {
        this.action = action;
        this.host = obj;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        Object obj;
        switch (this.action) {
            case 0:
                obj = String.valueOf(parent.getItemAtPosition(position));

                String selectedItem = (String) parent.getItemAtPosition(position);

                ComposedHelper mgr = (ComposedHelper) this.host;
                // primary and secondary are parallel. The picked label's index in the list selects
                // the matching string from the array, and both values go into event 100020.
                ArrayList pkg = (ArrayList) mgr.primary;
                String packages = ((String[]) mgr.secondary)[pkg.indexOf(selectedItem)];

                EventLog.log2(100020
                        , "Str - " + obj + " : " + packages);
                break;

            case 1:
                FragmentNewFilterName f = (FragmentNewFilterName) this.host;
                Log.d("AppLog", "onItemSelected() - ".concat(new Object[] { position }[0] + ""));

                // The raw list position is kept as the SIM choice, so the order of the list
                // decides the stored number.
                f.selectedSim = position;
                break;

            case 2:
                FragmentNewSubs fs = (FragmentNewSubs) this.host;

                Log.d("AppLog", "binding.selectLimitDevicesAutoComplete() CALLED - " + position + "; " + id);

                // Position 1 shows only the second option layout, position 2 only the third, and
                // any other position only the default one; 8 is View.GONE.
                switch (position) {
                    case 1:
                        int visInter = 8;
                        fs.binding.defaultOptionLayout.setVisibility(visInter);
                        boolean isCyclic = true;
                        FragmentNewSubs.setVisible(fs.binding.secondOptionLayout, isCyclic);
                        fs.binding.thirdOptionLayout.setVisibility(visInter);
                        break;
                    case 2:
                        visInter = 8;
                        fs.binding.defaultOptionLayout.setVisibility(visInter);
                        fs.binding.secondOptionLayout.setVisibility(visInter);
                        isCyclic = true;
                        FragmentNewSubs.setVisible(fs.binding.thirdOptionLayout, isCyclic);
                        break;
                    default:
                        visInter = 8;
                        isCyclic = true;
                        FragmentNewSubs.setVisible(fs.binding.defaultOptionLayout, isCyclic);
                        fs.binding.secondOptionLayout.setVisibility(visInter);
                        fs.binding.thirdOptionLayout.setVisibility(visInter);
                }
                break;

            default:
                EditForwardDialogFragment f0 = (EditForwardDialogFragment) this.host;

                CodeList codes = EventLog.loggedCodes;

                // The adapter must hold ForwardMethod items; the item's type decides the goal
                // kind, and its icon is shown on the type field whatever else happens.
                ForwardMethod method = (ForwardMethod) f0.forwardAdapter.getItem(position);
                int newType = method.type;

                Log.d("AppLog", "changeType() called, new type - " + newType);

                // A new ForwardGoal of the picked type replaces the working one only when one
                // exists and its type differs, so picking the same type again keeps the current
                // goal. The action button is enabled only for type 7.
                if (f0.workingGoal != null) {
                    if (newType != f0.workingGoal.type) {
                        f0.workingGoal = new ForwardGoal(newType);

                        f0.bindGoal(f0.workingGoal);

                        if (f0.workingGoal.type == 7)
                            ((Button) f0.binding.actionButton).setEnabled(true);
                        else
                            ((Button) f0.binding.actionButton).setEnabled(false);
                    }
                }
                ((TextInputLayout)f0.binding.typeLayout).setStartIconDrawable(method.icon);
        }

    }
}
