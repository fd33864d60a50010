/*
 * Shows a warning dialog that back presses and outside touches cannot dismiss; its confirm button
 * starts disabled while a ButtonCountDownTimer runs. onCreateView inflates the binding, and
 * onViewCreated wires the confirm and cancel listeners and then starts the timer. onDestroyView
 * cancels that timer before it drops the binding.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.ui.FeedbackBinding;

import app.startwindow.ButtonCountDownTimer;

import app.ui.listeners.WarningClickListener;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;

public class WarningDialogFragment extends DialogFragment {
    public FeedbackBinding binding;
    public CountDownTimer countDownTimer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }

        binding = FeedbackBinding.inflate(inflater, container);

        return (ScrollView) binding.root;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The timer is cancelled before the binding is cleared, so no further tick runs once the
        // view is gone.
        countDownTimer.cancel();
        countDownTimer = null;

        binding = null;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches no longer close the dialog, so closing it is left to
        // the code behind its buttons.
        setCancelable(false);

        ((Button) binding.confirmButton).setOnClickListener(new WarningClickListener(this, 0));

        ((Button) binding.cancelButton).setOnClickListener(new WarningClickListener(this, 1));

        ((Button) binding.confirmButton).setEnabled(false);

        // start() returns the same timer, which is kept so that onDestroyView can cancel it.
        countDownTimer = new ButtonCountDownTimer(this).start();
    }
}
