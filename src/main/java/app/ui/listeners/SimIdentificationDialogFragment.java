/*
 * Shows a dialog for editing the two saved SIM identification texts. onCreateView inflates the
 * layout and binds five views into a ContactGroupHolder, or throws an exception naming the first
 * missing view. onViewCreated loads the saved values from PrefManager, fills both inputs, and
 * attaches SimDialogClickListener to the two buttons. simConfig is the in-memory copy that the
 * save listener writes back.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.google.android.material.textfield.TextInputEditText;

import api.ApiUtils;

import app.filter.ContactGroupHolder;
import app.filter.FilterListController;
import app.filter.ViewFinder;

public class SimIdentificationDialogFragment extends DialogFragment
{
    /**
     * Set only when every required view is found. onViewCreated and SimDialogClickListener read it
     * without a null check.
     */
    public ContactGroupHolder binding;
    public FilterListController simConfig;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try {
            // Requesting Window.FEATURE_NO_TITLE throws AndroidRuntimeException if the window
            // already has content. The exception is logged and inflation continues.
            requireDialog().requestWindowFeature(1);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }
        View view = inflater.inflate(2131492937, container, false);
            // id always holds the view currently being looked up, so the exception at the end
            // reports the first missing view. The ScrollView is only checked for presence.
            int id = 2131296425;
            Button btnCancel = (Button) ViewFinder.findView(2131296425, view);
            if (btnCancel != null) {
                id = 2131296465;
                Button btnSave = (Button) ViewFinder.findView(2131296465, view);
                if (btnSave != null) {
                    id = 2131296525;
                    if ((ScrollView) ViewFinder.findView(2131296525, view) != null) {
                        id = 2131296609;
                        TextInputEditText tiSMSSubject = (TextInputEditText) ViewFinder.findView(2131296609, view);
                        if (tiSMSSubject != null) {
                            id = 2131296610;
                            TextInputEditText tiSMSTextBody = (TextInputEditText) ViewFinder.findView(2131296610, view);
                            if (tiSMSTextBody != null) {
                                // The root is cast to RelativeLayout, so the inflated layout's
                                // root must be one, or the cast throws ClassCastException.
                                ContactGroupHolder contactGroupHolder = new ContactGroupHolder((RelativeLayout) view, btnCancel, btnSave, tiSMSSubject, tiSMSTextBody);
                                this.binding = contactGroupHolder;
                                return view;
                            }
                        }
                    }
                }
            }

        String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(concat);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Reloaded on every view creation. extra maps to filters (JSON_SIM1), state to messages
        // (JSON_SIM2), root cancels (0) and target saves (1).
        this.simConfig = App.instance.prefManager.getSimIdentifications();
        ((TextInputEditText) this.binding.extra).setText((String) this.simConfig.filters);

        getContext();

        ((TextInputEditText) this.binding.state).setText((String) this.simConfig.messages);

        ((Button) this.binding.root).setOnClickListener(new SimDialogClickListener(this, 0));
        ((Button) this.binding.target).setOnClickListener(new SimDialogClickListener(this, 1));
    }
}
