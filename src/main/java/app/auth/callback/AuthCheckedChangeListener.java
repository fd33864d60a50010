package app.auth.callback;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.P;
import androidx.lifecycle.Q;
import androidx.navigation.fragment.NavHostFragment;

import model.Filter2;
import app.ui.FeedbackBinding;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentSimpleEditFilter;
import com.mitenix.smsforwarder.views.start_window.StartWindowFirstFragment;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.LinkedHashMap;
import java.util.Objects;

import app.args.x_2;

/**
 * type picks the class that target is cast to. A mismatched target throws ClassCastException.
 */
public final class AuthCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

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
                // Clears the error set by registration validation once the box is checked.
                if(any.getError() != null && state) {
                    any.clearFocus();
                    any.setError(null);
                    any.setFocusableInTouchMode(false);
                    ((MaterialCheckBox) host.binding.checkBox)
                            .setTextColor(host.getResources().getColor(2131099704));
                }
                // Entries under "key" are removed before the observer is registered, so the
                // handler starts without a stored value.
                if(state){
                    try {
                        x_2 navController = NavHostFragment.k(host);

                        z0.h ngh = (z0.h) navController.b.f.g();
                        if (ngh != null) {
                            Q il = (Q) ngh.o.getValue();
                            String k = "key";
                            if (il != null) {
                                FeedbackBinding feedback = il.b;

                                ((LinkedHashMap)feedback.values).remove(k);
                                ((LinkedHashMap)feedback.states).remove(k);
                                P p = (P) il.a.remove(k);
                                if (p != null) {
                                    p.m = null;
                                }
                            }
                        }

                        z0.h ngh2 = (z0.h) navController.b.f.g();
                        // A missing entry throws a NullPointerException. The catch below handles
                        // it, so navigation is skipped.
                        Objects.requireNonNull(ngh2);
                        ((Q) ngh2.o.getValue()).a().d(host.getViewLifecycleOwner(), new ResultHandler(any, 0));

                        Bundle args = new Bundle();

                        args.putBoolean("registration", true);
                        // The countdown is passed as a long of 5000.
                        args.putLong("countdown", 5000);

                        NavHostFragment.k(host).d(R.id.confirmFragment, args, null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 1:
                FragmentSimpleEditFilter editFilter = (FragmentSimpleEditFilter) target;
                // Turning the option on while the filter is active deactivates the filter and its
                // switch, and opens the confirmation.
                if(state){
                    if(editFilter.active) {
                        NavHostFragment.k(editFilter).d(R.id.confirmSmsSenderFragment, null, null);
                        editFilter.active = false;
                        ((MaterialSwitch) editFilter.binding.activeSwitch).setChecked(false);
                    }
                }
                // The option is stored as the string "true" or "false". Without a filter, only a
                // toast is shown.
                Filter2 filter = editFilter.filter;
                if(filter != null)
                    editFilter.filter.setOption("OPTION_OTP_ACTIVE", String.valueOf(state));
                else
                    Toast.makeText(editFilter.requireContext(), 2131951802, Toast.LENGTH_SHORT).show();
                break;

            case 2:
                StartWindowFirstFragment sFrag = (StartWindowFirstFragment) target;
                // Only checking hides the error. Unchecking does not bring it back.
                if(state) {
                    ((MaterialCheckBox) sFrag.binding.checkBox).setErrorShown(false);
                    ((TextView) sFrag.binding.errorText).setVisibility(View.INVISIBLE);
                }
                break;
            default:
                Chip chip = ((Chip) target);
                Chip.a(chip, any, state);
        }

    }
}
