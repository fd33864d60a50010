/*
 * Reacts to checkbox and switch toggles for three screens, with the type given alongside the
 * target choosing the branch, and the target must be the class that branch casts to. Type 0 serves
 * the terms checkbox of a VerificationFragment: it clears any error shown on the box and, each
 * time the box is checked, opens a confirmation screen whose answer returns through the current
 * back-stack entry's saved state. Type 1 serves the OTP switch of FragmentSimpleEditFilter and
 * records the switch state on the filter being edited. Type 2 hides the terms error on
 * StartWindowFirstFragment.
 */
package app.auth.callback;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import model.Filter2;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentSimpleEditFilter;
import com.mitenix.smsforwarder.views.start_window.StartWindowFirstFragment;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.Objects;


public final class AuthCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the switch branch: 0, 1 and 2 each cast target to a different fragment class, and
     * any other value does nothing.
     */
    public final int type;
    public final Object target;

    public AuthCheckedChangeListener(Object target, int i) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton any, boolean state) {

        switch (type) {
            case 0:
                VerificationFragment host = (VerificationFragment) target;
                // The error is cleared only when the box becomes checked. AuthClickListener3 sets
                // the error, makes the box focusable in touch mode and recolors its text when the
                // terms are unchecked; this block undoes all three, using the same color resource
                // that listener applies once the terms are accepted.
                if(any.getError() != null && state) {
                    any.clearFocus();
                    any.setError(null);
                    any.setFocusableInTouchMode(false);
                    ((MaterialCheckBox) host.binding.checkBox)
                            .setTextColor(host.getResources().getColor(2131099704));
                }
                if(state){
                    try {
                        NavController navController = NavHostFragment.findNavController(host);

                        // The answer of the confirm dialog comes back under "key" of this entry's
                        // saved state: the old value is dropped, then the new one is observed.
                        NavBackStackEntry entry = navController.getCurrentBackStackEntry();
                        // Throws when there is no current back-stack entry. The catch below only
                        // prints the trace, so neither the observer nor the confirmation screen is
                        // set up in that case.
                        Objects.requireNonNull(entry);
                        entry.getSavedStateHandle().remove("key");
                        entry.getSavedStateHandle().getLiveData("key").observe(host.getViewLifecycleOwner(), new ResultHandler(any, 0));

                        Bundle args = new Bundle();

                        args.putBoolean("registration", true);
                        args.putLong("countdown", 5000);

                        NavHostFragment.findNavController(host).navigate(R.id.confirmFragment, args, null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 1:
                FragmentSimpleEditFilter editFilter = (FragmentSimpleEditFilter) target;
                if(state){
                    // Checking OTP while the filter is active opens the sender confirmation and
                    // turns the filter off, both in the field and on the visible switch, so the
                    // two stay in step.
                    if(editFilter.active) {
                        NavHostFragment.findNavController(editFilter).navigate(R.id.confirmSmsSenderFragment, null, null);
                        editFilter.active = false;
                        ((MaterialSwitch) editFilter.binding.activeSwitch).setChecked(false);
                    }
                }
                Filter2 filter = editFilter.filter;
                // The option is written for both states, as the string "true" or "false". Without
                // a loaded filter only a toast is shown, and the toggle is not stored anywhere.
                if(filter != null)
                    editFilter.filter.setOption("OPTION_OTP_ACTIVE", String.valueOf(state));
                else
                    Toast.makeText(editFilter.requireContext(), 2131951802, Toast.LENGTH_SHORT).show();
                break;

            case 2:
                StartWindowFirstFragment sFrag = (StartWindowFirstFragment) target;
                if(state) {
                    ((MaterialCheckBox) sFrag.binding.checkBox).setErrorShown(false);
                    ((TextView) sFrag.binding.errorText).setVisibility(View.INVISIBLE);
                }
                break;
            // Only types 0-2 are created; the Chip branch R8 merged in here belongs to the library.
            default:
                break;
        }

    }
}
