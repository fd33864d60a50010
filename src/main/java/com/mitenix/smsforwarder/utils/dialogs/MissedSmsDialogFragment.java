/*
 * Builds a confirmation dialog with cancel and confirm buttons and a checkbox, and routes both
 * button clicks to MissedSmsClickListener. onCreateView requires five child views and wraps the
 * root, both buttons and the checkbox in an InfoLayoutBinding. onViewCreated attaches the
 * listeners through that binding, and onDestroyView clears it again.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.ui.main.BaseDialogFragment;

import app.filter.ViewFinder;

import app.ui.listeners.MissedSmsClickListener;

import app.ui.InfoLayoutBinding;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public class MissedSmsDialogFragment extends BaseDialogFragment {

    /**
     * Valid from onCreateView until onDestroyView sets it to null.
     */
    public InfoLayoutBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        try {
            Dialog dialog = this.requireDialog();
            // Requesting the feature fails once content has been added; the failure is only
            // logged, and the dialog is still built.
            dialog.requestWindowFeature(1);
        } catch (AndroidRuntimeException ex) {
            ApiUtils.logException(App.instance, ex);
        }

        // The root is cast to ScrollView when the binding is built, so the layout must have a
        // ScrollView root.
        View view = layoutInflater.inflate(2131492930, viewGroup, false);
        // id always holds the view being looked up, so a failed lookup is reported by its resource
        // name below.
        int id = R.id.cancelButton;
        Button cancelButton = (Button) ViewFinder.findView(id, view);
        if (cancelButton != null) {
            id = R.id.confirmButton;
            Button confirmButton = (Button) ViewFinder.findView(id, view);
            if (confirmButton != null) {
                id = R.id.checkDisableAutoSend;
                MaterialCheckBox disableAutoSend = (MaterialCheckBox) ViewFinder.findView(id, view);
                if (disableAutoSend != null) {
                    id = R.id.horizontal;
                    LinearLayout horizontal = (LinearLayout) ViewFinder.findView(id, view);
                    if (horizontal != null) {
                        id = R.id.infoView;
                        TextView infoView = (TextView) ViewFinder.findView(id, view);
                        if (infoView != null) {
                            // The horizontal layout and infoView are only checked for presence;
                            // the binding keeps neither of them.
                            binding = new InfoLayoutBinding((ScrollView) view, cancelButton, confirmButton, disableAutoSend, 4);
                            return view;
                        }
                    }
                }
            }
        }

        // Reached only when one of the five lookups returned null.
        Resources resources = view.getResources();
        String existId = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(existId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so that the destroyed views are not kept by the fragment.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // binding is non-null here, because onCreateView either set it or threw. The listener
        // tells the two buttons apart by its second argument: 1 on confirm and 0 on cancel.
        super.onViewCreated(view, bundle);

        // secondView holds the confirm button, firstView the cancel button
        ((Button) binding.secondView).setOnClickListener(new MissedSmsClickListener(this, 1));
        ((Button) binding.firstView).setOnClickListener(new MissedSmsClickListener(this, 0));
    }
}
