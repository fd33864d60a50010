/*
 * Shows a dialog whose layout is inflated and checked by hand in onCreateView, then filled in
 * onViewCreated with a message built from two string resources and listeners for two buttons. The
 * view references live in binding only between onCreateView and onDestroyView, so code that
 * touches binding must run inside that window. A boolean argument under "learn_more" decides
 * whether the secondary button is shown.
 */
package com.mitenix.smsforwarder.utils.stores;

import app.filter.ViewFinder;

import app.ui.InfoLayoutBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.notify2.DismissOrNavigateListener;

import com.mitenix.smsforwarder.R;

public class BuyInformationDialogFragment extends DialogFragment {
    public InfoLayoutBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached, because the fragment attaches the view
        // that onCreateView returns.
        View view = inflater.inflate(2131492938, container, false);

        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = 2131296425;
        Button dismissButton = (Button) ViewFinder.findChildViewById(2131296425, view);
        // Each lookup runs only after the previous one succeeded, and missingId is moved forward
        // before each one, so a failed chain reports the first view that was not found.
        if (dismissButton != null) {
            missingId = 2131296450;
            Button navigateButton = (Button) ViewFinder.findChildViewById(2131296450, view);
            if (navigateButton != null) {
                missingId = 2131296525;
                // This view is only checked for presence and is not passed to the binding.
                if (ViewFinder.findChildViewById(2131296525, view) != null) {
                    missingId = 2131297182;
                    TextView text = (TextView) ViewFinder.findChildViewById(2131297182, view);
                    if (text != null) {
                        // The cast requires the layout's top element to be a ScrollView; any other
                        // root throws ClassCastException.
                        ScrollView root = (ScrollView) view;
                        binding = new InfoLayoutBinding(root, dismissButton, navigateButton, text, 6);
                        return root;
                    }
                }
            }
        }
        // getResourceName turns the recorded id into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getBoolean returns false for an absent key, so the secondary button is hidden
        // when arguments exist without "learn_more" and shown when there are no arguments at all.
        boolean isNavigate = true;
        if (getArguments() != null) {
            isNavigate = getArguments().getBoolean("learn_more");
        }

        ((TextView) binding.text).setText(getString(R.string.dont_like, getString(R.string.get_pro)));

        ((Button) binding.primary).setOnClickListener(new DismissOrNavigateListener(this, 0));
        ((Button) binding.secondary).setOnClickListener(new DismissOrNavigateListener(this, 1));

        if (isNavigate) {
            ((Button) binding.secondary).setVisibility(View.VISIBLE);
        } else {
            ((Button) binding.secondary).setVisibility(View.GONE);
        }
    }

}
