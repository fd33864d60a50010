/*
 * Hosts a title-less dialog with two buttons. onCreateView inflates the layout, checks that three
 * required views exist and keeps the root and both buttons in binding. onViewCreated then gives
 * each button an AuthRequireClickListener, told apart by codes 0 and 1, and onDestroyView drops
 * the binding. The order matters because onViewCreated reads binding, which only onCreateView
 * sets.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.filter.ViewFinder;
import app.filter.ComposedHelper;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import app.ui.listeners.AuthRequireClickListener;

import com.mitenix.smsforwarder.App;

public class AuthRequireDialogFragment extends DialogFragment {
    public ComposedHelper binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // requestWindowFeature throws AndroidRuntimeException once the window already has
            // content. The error is logged and the view is still built.
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException ex) {
            ApiUtils.logError(App.instance, ex);
        }

        View view = getLayoutInflater().inflate(2131492918, container, false);
        // i always holds the ID being looked up, so a failed lookup makes the thrown message name
        // the first missing view. The LinearLayout is checked but not stored in the binding.
        int i = 2131296425;
        Button buttonBottom = (Button) ViewFinder.findView(2131296425, view);
        if (buttonBottom != null) {
            i = 2131296450;
            Button buttonTop = (Button) ViewFinder.findView(2131296450, view);
            if (buttonTop != null) {
                i = 2131296525;
                LinearLayout linerLayoutMessage = (LinearLayout) ViewFinder.findView(2131296525, view);
                if (linerLayoutMessage != null) {
                    binding = new ComposedHelper(
                            (ScrollView) view,
                            buttonBottom,
                            buttonTop);
                    return view;
                }
            }
        }
        String resourceId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Button) binding.secondary).setOnClickListener(new AuthRequireClickListener(this, 0));
        ((Button) binding.primary).setOnClickListener(new AuthRequireClickListener(this, 1));
    }
}
