/*
 * Shows a card-style dialog for choosing how email forwarding is sent, with three selectable items
 * and a button. onCreateView checks a long list of required views and builds a
 * DialogEmailMethodSelectBinding. It also registers an activity-result launcher and a
 * fragment-result listener, and both go to EmailMethodResultListener. onViewCreated routes item
 * and button clicks to EmailMethodClickListener instances. selectMethod saves the choice by
 * marking matching entries active in the stored send order, logs an analytics event and closes the
 * dialog.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import app.ui.main.BaseDialogFragment;

import model.EmailSend;

import app.notify2.AnalyticsLogger;

import com.mitenix.smsforwarder.databinding.DialogEmailMethodSelectBinding;

import app.ui.listeners.EmailMethodClickListener;
import app.ui.listeners.EmailMethodResultListener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import com.mitenix.smsforwarder.App;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

import app.filter.ViewFinder;

public class EmailMethodSelectDialogFragment extends BaseDialogFragment
{
    public @Nullable
    DialogEmailMethodSelectBinding binding;

    /**
     * Registered in onCreateView, then unregistered and cleared in onDestroyView, so there is one
     * registration per view lifetime.
     */
    public ActivityResultLauncher activityLauncher;

    public Snackbar snackbar;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(2131492927, container, false);

        // Look up every required child view; the first missing one is reported below
        int missingId = 2131296398;
        // missingId is updated before each lookup, so a break reports exactly the view that was
        // not found.
        lookup: {
            MaterialButton button = (MaterialButton) ViewFinder.findChild(missingId, itemView);
            if (button == null) break lookup;

            missingId = 2131296399;
            if ((MaterialButton) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296499;
            ImageView firstIcon = (ImageView) ViewFinder.findChild(missingId, itemView);
            if (firstIcon == null) break lookup;

            missingId = 2131296500;
            ImageView secondIcon = (ImageView) ViewFinder.findChild(missingId, itemView);
            if (secondIcon == null) break lookup;

            missingId = 2131296501;
            ImageView thirdIcon = (ImageView) ViewFinder.findChild(missingId, itemView);
            if (thirdIcon == null) break lookup;

            missingId = 2131296554;
            if ((TextView) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296555;
            if ((TextView) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            missingId = 2131296741;
            ConstraintLayout firstItem = (ConstraintLayout) ViewFinder.findChild(missingId, itemView);
            if (firstItem == null) break lookup;

            missingId = 2131296744;
            ConstraintLayout secondItem = (ConstraintLayout) ViewFinder.findChild(missingId, itemView);
            if (secondItem == null) break lookup;

            missingId = 2131296747;
            ConstraintLayout thirdItem = (ConstraintLayout) ViewFinder.findChild(missingId, itemView);
            if (thirdItem == null) break lookup;

            missingId = 2131296748;
            if ((ConstraintLayout) ViewFinder.findChild(missingId, itemView) == null) break lookup;

            // These text views are checked for presence only; missingId is set before each check,
            // so a break inside the loop reports that label's id.
            int[] labelIds = {
                    2131297175, 2131297176, 2131297177, 2131297178,
                    2131297197, 2131297198, 2131297199, 2131297200,
                    2131297207, 2131297208, 2131297209, 2131297210, 2131297211
            };
            for (int labelId : labelIds) {
                missingId = labelId;
                if ((TextView) ViewFinder.findChild(labelId, itemView) == null) break lookup;
            }

            binding = new DialogEmailMethodSelectBinding((MaterialCardView) itemView, button, firstIcon, secondIcon, thirdIcon,
                    firstItem, secondItem, thirdItem);

            // Registering here happens before the fragment reaches STARTED, which the Activity
            // Result API requires; registering after that throws IllegalStateException.
            activityLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartIntentSenderForResult(),
                    new EmailMethodResultListener(this)
            );

            // A second EmailMethodResultListener instance, so results from the launched
            // IntentSender and from the SMTP edit screen both go to the same class.
            getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_SMTP_EDIT", this, new EmailMethodResultListener(this));

            return (MaterialCardView) binding.firstView;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView registers a new launcher, so unregistering here keeps registrations
        // from piling up when the view is recreated.
        activityLauncher.unregister();
        activityLauncher = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // getDialog() is null when the fragment is not shown as a dialog, and the window may be
        // null, so both are checked. The width is 90% of the display: a 1080 px wide screen gives
        // (int)(1080 * 0.90) = 972 px, and the height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.90);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Make the dialog's background transparent
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Hides all three icons and clears the three item backgrounds, then marks active every saved
     * send entry whose type equals type and marks every other entry inactive. It then saves the
     * list, logs the choice and dismisses the dialog. If no entry matches, all entries end up
     * inactive.
     */
    public final void selectMethod(int type) {
        EmailMethodSelectDialogFragment self = this;

        ((ImageView) binding.sixthView).setVisibility(View.GONE);
        ((ImageView) binding.thirdView).setVisibility(View.GONE);
        ((ImageView) binding.seventhView).setVisibility(View.GONE);

        ((ConstraintLayout) binding.eighthView).setBackground(null);
        ((ConstraintLayout) binding.fourthView).setBackground(null);
        ((ConstraintLayout) binding.fifthView).setBackground(null);

        // The entries are changed in place and the same list is written back with
        // setEmailSendOrder2 below.
        ArrayList<EmailSend> sends = App.instance.prefManager.getSendServerOrder();

        for (EmailSend send : sends) {
            if(type == send.type) {
                send.active = true;
            } else {
                send.active = false;
            }
        }

        App.instance.prefManager.setEmailSendOrder2(sends);

        AnalyticsLogger analyticsLogger = App.instance.analyticsLogger;
        try {
            Bundle params = new Bundle();
            // Maps the type to an analytics label: 291 gives "email_smtp", 292 gives
            // "email_gmail", and any other value, such as 293, gives "email_server".
            if (type == 291) {
                params.putString("type_forward", "email_smtp");
            } else if (type == 292) {
                params.putString("type_forward", "email_gmail");
            } else {
                params.putString("type_forward", "email_server");
            }
            analyticsLogger.analytics.logEvent("select_email_method", params);
        } catch (Exception e) {
            // Any exception from building or logging the event is printed and swallowed, so the
            // dialog is still dismissed.
            e.printStackTrace();
        }

        self.dismiss();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each item and the button get an EmailMethodClickListener holding this fragment and an
        // integer from 0 to 4, and the integer is what tells the listeners apart.
        super.onViewCreated(view, savedInstanceState);

        ((ConstraintLayout) binding.eighthView).setOnClickListener(new EmailMethodClickListener(this, 0));

        ((ConstraintLayout) binding.fourthView).setOnClickListener(new EmailMethodClickListener(this, 1));

        ((ConstraintLayout) binding.fifthView).setOnClickListener(new EmailMethodClickListener(this, 2));

        ((ConstraintLayout) binding.eighthView).setOnClickListener(new EmailMethodClickListener(this, 3));

        ((ConstraintLayout) binding.fourthView).setVisibility(View.VISIBLE);

        ((MaterialButton) binding.secondView).setOnClickListener(new EmailMethodClickListener(this, 4));
    }
}
