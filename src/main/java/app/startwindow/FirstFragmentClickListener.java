/*
 * Reacts to clicks on the first start window page, with kind picking the action. The plain path
 * navigates by action id. The checkbox path moves on only when the privacy box is ticked. It
 * passes isStartWindow as true to the second fragment, stores PREF_PRIVACY_POLICY, then runs
 * SetupCompleter. If the box is unticked, it shows the privacy error in place.
 */
package app.startwindow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.d0_2;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.start_window.StartWindowFirstFragment;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.HashMap;

import androidx.navigation.NavController;
import app.session.SessionHandler;
import app.setup.SetupCompleter;

public final class FirstFragmentClickListener implements View.OnClickListener {
    public final int kind;

    public final StartWindowFirstFragment fragment;

    public FirstFragmentClickListener(StartWindowFirstFragment startWindowFirstFragment, int n) {
        this.kind = n;
        this.fragment = startWindowFirstFragment;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 accepts the privacy policy, any other kind just moves on
        switch (this.kind) {
            default: {
                StartWindowFirstFragment startWindowFirstFragment = this.fragment;
                // Navigates by the action that leads to the second start window screen, with no
                // arguments or options.
                NavHostFragment.findNavController(startWindowFirstFragment).navigate(R.id.action_startWindowFirstFragment_to_startWindowSecondActivity, null, null);
            }
            return;
            case 0: {
                StartWindowFirstFragment startWindowFirstFragment = this.fragment;
                // When the box is unchecked, the error text is made visible and the checkbox shows
                // its error state; nothing is stored or navigated.
                if (((MaterialCheckBox)startWindowFirstFragment.binding.privacyCheckBox).isChecked()) {
                    try {
                        HashMap hashMap = new HashMap();
                        hashMap.put("isStartWindow", Boolean.TRUE);
                        NavController navController = NavHostFragment.findNavController(startWindowFirstFragment);
                        Bundle bundle = new Bundle();
                        // The map always holds isStartWindow at this point, so the else branch is
                        // never taken and the bundle carries true.
                        if (hashMap.containsKey("isStartWindow")) {
                            boolean bl = (Boolean) hashMap.get("isStartWindow");
                            bundle.putBoolean("isStartWindow", bl);
                        } else {
                            bundle.putBoolean("isStartWindow", false);
                        }
                        // Navigation comes first, so if navigate throws, PREF_PRIVACY_POLICY is
                        // not stored and setup does not run.
                        navController.navigate(R.id.startWindowSecondFragment, bundle, null);
                        ((SessionHandler)App.instance.prefManager.prefStore).putBooleanPref("PREF_PRIVACY_POLICY", true);
                        // requireContext throws IllegalStateException when the fragment is
                        // detached, which the catch below handles.
                        SetupCompleter setupCompleter = new SetupCompleter(startWindowFirstFragment.requireContext());
                        setupCompleter.complete();
                    }
                    catch (IllegalStateException | IllegalArgumentException captured) {
                        // On failure the error goes to recordException and showToast gets the
                        // something_went_wrong_information text.
                        d0_2.Companion.recordException(captured);
                        App.instance.showToast(0, startWindowFirstFragment.getString(R.string.something_went_wrong_information));
                    }
                } else {
                    ((TextView)startWindowFirstFragment.binding.privacyError).setVisibility(View.VISIBLE);
                    ((MaterialCheckBox)startWindowFirstFragment.binding.privacyCheckBox).setErrorShown(true);
                }
            }
        }
    }
}
