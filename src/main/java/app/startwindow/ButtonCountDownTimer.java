/*
 * Runs a countdown on a button in one of three screens, picked by the constructor used: the start
 * window's second page, a warning dialog or a registration warning dialog. Each constructor sets
 * kind and owner together. CountDownTimer then calls onTick about once a second and onFinish at
 * the end. Both switch on kind and cast owner back to the matching fragment type. Nothing runs
 * until the caller invokes start(), and errors from a detached fragment are caught rather than
 * thrown.
 */
package app.startwindow;

import android.os.CountDownTimer;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.WarningDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.WarningRegistrationDialogFragment;
import com.mitenix.smsforwarder.views.start_window.StartWindowSecondFragment;

import app.ui.FeedbackBinding;

public final class ButtonCountDownTimer extends CountDownTimer {
    // 0: start window button, 1: warning dialog, 2: registration warning dialog
    public final int kind;
    /**
     * Cast in every callback to the fragment type that matches kind, so kind and owner must always
     * come from the same constructor.
     */
    public final Fragment owner;

    /**
     * Warning dialog: four seconds in total, ticking every second.
     */
    public ButtonCountDownTimer(WarningDialogFragment warningDialogFragment) {
        super(4000L, 1000L);
        this.kind = 1;
        this.owner = warningDialogFragment;
    }

    /**
     * Registration warning: the caller supplies the total length l in milliseconds, and ticks come
     * every second.
     */
    public ButtonCountDownTimer(WarningRegistrationDialogFragment warningRegistrationDialogFragment, long l) {
        super(l, 1000L);
        this.kind = 2;
        this.owner = warningRegistrationDialogFragment;
    }

    /**
     * Start window: a three second countdown.
     */
    public ButtonCountDownTimer(StartWindowSecondFragment startWindowSecondFragment) {
        super(3000L, 1000L);
        this.kind = 0;
        this.owner = startWindowSecondFragment;
    }

    @Override
    public final void onFinish() {
        // Any kind other than 0 or 1 lands in default and treats owner as the registration dialog.
        switch (this.kind) {
            default: {
                try {
                    // In onFinish only this branch checks binding for null; when it is null the
                    // button keeps whatever the last tick wrote.
                    FeedbackBinding binding = ((WarningRegistrationDialogFragment)this.owner).binding;
                    // The label drops its countdown number, the confirm button is enabled and the
                    // cancel button becomes visible (0 is View.VISIBLE).
                    if (binding != null) {
                        ((Button)binding.confirmButton).setText((CharSequence)((WarningRegistrationDialogFragment)this.owner).getString(R.string.continue_information));
                        ((Button)((WarningRegistrationDialogFragment)this.owner).binding.confirmButton).setEnabled(true);
                        ((Button)((WarningRegistrationDialogFragment)this.owner).binding.cancelButton).setVisibility(0);
                    }
                    return;
                }
                catch (IllegalStateException illegalStateException) {
                    // getString throws IllegalStateException once the fragment has no context; the
                    // error is passed to recordException and the buttons stay as they were.
                    d0_2.Companion.recordException(illegalStateException);
                    return;
                }
            }
            // Same three steps as the registration branch, but with the plain confirm text and no
            // null check on binding.
            case 1: {
                try {
                    ((Button)((WarningDialogFragment)this.owner).binding.confirmButton).setText((CharSequence)((WarningDialogFragment)this.owner).getString(2131951785));
                    ((Button)((WarningDialogFragment)this.owner).binding.confirmButton).setEnabled(true);
                    ((Button)((WarningDialogFragment)this.owner).binding.cancelButton).setVisibility(0);
                    return;
                }
                catch (IllegalStateException illegalStateException) {
                    d0_2.Companion.recordException(illegalStateException);
                    return;
                }
            }
            // Case 0 has no body and falls out of the switch into the start window code below.
            case 0:
        }
        // Once the countdown ends, the launch label is formatted with an empty string where the
        // seconds were, and the button becomes clickable.
        try {
            ((Button)((StartWindowSecondFragment)this.owner).binding.target).setText((CharSequence)((StartWindowSecondFragment)this.owner).getString(R.string.launch_app_information, ""));
            ((Button)((StartWindowSecondFragment)this.owner).binding.target).setEnabled(true);
        }
        catch (IllegalStateException | NullPointerException throwable) {
            // A detached fragment or a null binding is only printed here, not passed to
            // recordException.
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onTick(long l) {
        switch (this.kind) {
            default: {
                // Label is the continue text, a line break, then l / 1000 + 1, so 2500 ms left
                // shows 3 and 999 ms left shows 1.
                try {
                    ((Button)((WarningRegistrationDialogFragment)this.owner).binding.confirmButton).setText((CharSequence)((WarningRegistrationDialogFragment)this.owner).getString(R.string.continue_information)+"\n"+(l / 1000L + 1L));
                    return;
                }
                catch (IllegalStateException | NullPointerException throwable) {
                    d0_2.Companion.recordException(throwable);
                    return;
                }
            }
            // Same seconds formula, written under the confirm_wait text.
            case 1: {
                try {
                    ((Button)((WarningDialogFragment)this.owner).binding.confirmButton).setText(((WarningDialogFragment)this.owner).getString(R.string.confirm_wait)+"\n"+(l / 1000L + 1L));
                    return;
                }
                catch (IllegalStateException illegalStateException) {
                    d0_2.Companion.recordException(illegalStateException);
                    return;
                }
            }
            case 0:
        }
        // Here the seconds fill the placeholder in launch_app_information instead of going on a
        // new line.
        try {
            ((Button)((StartWindowSecondFragment)this.owner).binding.target).setText((CharSequence)((StartWindowSecondFragment)this.owner).getString(R.string.launch_app_information, String.valueOf(l / 1000L + 1L)));
        }
        catch (IllegalStateException | NullPointerException throwable) {
            throwable.printStackTrace();
        }
    }
}
