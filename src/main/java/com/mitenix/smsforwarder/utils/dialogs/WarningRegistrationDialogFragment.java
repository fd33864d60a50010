package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.ui.FeedbackBinding;

import app.startwindow.ButtonCountDownTimer;

import app.ui.listeners.WarningRegistrationClickListener;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;

/**
 * Dialog that asks the user to confirm or cancel, with the confirm button locked until a countdown
 * ends.
 */
public class WarningRegistrationDialogFragment extends DialogFragment {
    public FeedbackBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature throws AndroidRuntimeException once content has been added; the
        // error is logged and the dialog is still shown with its default window.
        try {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException exception) {
            ApiUtils.logException(App.instance, exception);
        }
        binding = FeedbackBinding.inflate(inflater, container);
        return (ScrollView) binding.root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drop the binding so the view hierarchy is not held between onDestroyView and a later
        // onCreateView.
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Not cancelable, so the dialog closes only through one of the two buttons.
        setCancelable(false);
        ((Button) binding.confirmButton).setOnClickListener(new WarningRegistrationClickListener(this, 0));
        ((Button) binding.cancelButton).setOnClickListener(new WarningRegistrationClickListener(this, 1));
        ((Button) binding.cancelButton).setText(2131951736);

        // Defaults apply when no arguments are given: a 4000 ms countdown and the layout
        // visibility as inflated.
        long countdownTime = 4000;
        ((Button) binding.confirmButton).setEnabled(false);
        ((Button) binding.confirmButton).setText(2131951645);
        // "registration" picks which layout is visible; "countdown" sets the delay in
        // milliseconds, defaulting to 4000.
        if (getArguments() != null) {
            boolean isRegistration = getArguments().getBoolean("registration", false);
            countdownTime = getArguments().getLong("countdown", 4000);
            if (isRegistration) {
                ((LinearLayout) binding.registrationLayout).setVisibility(View.VISIBLE);
                ((LinearLayout) binding.countdownLayout).setVisibility(View.GONE);

            }
            else {
                ((LinearLayout) binding.registrationLayout).setVisibility(View.GONE);
                ((LinearLayout) binding.countdownLayout).setVisibility(View.VISIBLE);
            }
        }
        // Started last, after the confirm button has been disabled, so the timer can enable it
        // when it finishes.
        new ButtonCountDownTimer(this, countdownTime).start();
    }
}
