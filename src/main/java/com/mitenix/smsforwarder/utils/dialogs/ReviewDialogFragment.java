/*
 * Shows a star-rating dialog. onCreateView inflates the layout, checks that each required child
 * exists and builds a FeedbackFormBinding. onViewCreated then stores the last-shown date in the
 * review data and attaches the listeners. Seven buttons share one click listener class, each with
 * its own index from 0 to 6, while the check box and the text field get separate listener classes.
 * updateStarIcons and showThankYou are public and change the bound views, so they only work while
 * binding is set, from onCreateView to onDestroy. Each dismissal posts a result to the parent
 * fragment manager.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import app.filter.ViewFinder;

import app.filter.listeners.FormTextWatcher;

import app.filter.listeners.SwitchCheckedListener;

import com.mitenix.smsforwarder.databinding.FeedbackFormBinding;

import records.ReviewDataBuilder;

import app.ui.listeners.ReviewDialogClickListener;

import app.volley.PrefManager;

import app.session.SessionHandler;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

public class ReviewDialogFragment extends DialogFragment {

    /**
     * Null before onCreateView and after onDestroy; showThankYou and updateStarIcons read it and
     * throw NullPointerException outside that span.
     */
    public FeedbackFormBinding binding;

    /**
     * True from construction until showThankYou runs; nothing in this class sets it back to true.
     */
    public boolean isRatingPending = true;

    /**
     * Switches the dialog to its final state: the input layout appears, the list and toggle group
     * disappear, and the first button shows the thanks text and is disabled so it cannot be
     * pressed again.
     */
    public final void showThankYou() {
        this.isRatingPending = false;

        binding.firstInputLayout.setVisibility(View.VISIBLE);
        binding.listContainer.setVisibility(View.GONE);
        ((TextView) binding.toggleGroup).setVisibility(View.GONE);
        ((MaterialButton) binding.firstButton).setText(R.string.review_dialog_thanks_button);
        ((MaterialButton) binding.firstButton).setEnabled(false);
    }

    /**
     * The first button is enabled before the switch, so any rating value, even 0 or one above 5,
     * enables it. For 4, the secondContainer button gets the empty star and the other four buttons
     * get filled ones; for 5, all five get filled stars. Icons are only set, never reset, so after
     * a 5 a later 3 leaves all five filled.
     */
    public final void updateStarIcons(int rating) {
        ((MaterialButton) binding.firstButton).setEnabled(true);

        // Only ratings of four or five stars update the icons
        switch (rating) {
            case 4:
                ((MaterialButton) binding.secondContainer).setIcon(requireContext().getDrawable(R.drawable.ic_star_empty));
                break;
            case 5:
                ((MaterialButton) binding.secondContainer).setIcon(requireContext().getDrawable(R.drawable.ic_star_filled));
                break;
            default:
                return;
        }
        ((MaterialButton) binding.firstContainer).setIcon(requireContext().getDrawable(R.drawable.ic_star_filled));
        ((MaterialButton) binding.fourthButton).setIcon(requireContext().getDrawable(R.drawable.ic_star_filled));
        ((MaterialButton) binding.thirdButton).setIcon(requireContext().getDrawable(R.drawable.ic_star_filled));
        ((MaterialButton) binding.secondButton).setIcon(requireContext().getDrawable(R.drawable.ic_star_filled));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        View view = inflater.inflate(R.layout.feedback_form, container, false);
        // Always holds the id looked up last, so a failed check names that view in the exception
        // below.
        int i = R.id.firstContainer;
        MaterialButton firstContainer = (MaterialButton) ViewFinder.findChildViewById(R.id.firstContainer, view);
        if (firstContainer != null) {
            i = R.id.secondContainer;
            MaterialButton secondContainer = (MaterialButton) ViewFinder.findChildViewById(R.id.secondContainer, view);
            if (secondContainer != null) {
                i = R.id.fourthButton;
                MaterialButton fourthButton = (MaterialButton) ViewFinder.findChildViewById(R.id.fourthButton, view);
                if (fourthButton != null) {
                    i = R.id.fifthButton;
                    MaterialButton fifthButton = (MaterialButton) ViewFinder.findChildViewById(R.id.fifthButton, view);
                    if (fifthButton != null) {
                        i = R.id.sixthButton;
                        MaterialButton sixthButton = (MaterialButton) ViewFinder.findChildViewById(R.id.sixthButton, view);
                        if (sixthButton != null) {
                            i = R.id.thirdButton;
                            MaterialButton thirdButton = (MaterialButton) ViewFinder.findChildViewById(R.id.thirdButton, view);
                            if (thirdButton != null) {
                                i = R.id.seventhButton;
                                MaterialButton seventhButton = (MaterialButton) ViewFinder.findChildViewById(R.id.seventhButton, view);
                                if (seventhButton != null) {
                                    i = R.id.secondButton;
                                    // The view under R.id.secondButton is only checked here; the
                                    // binding receives it through a second findViewById call.
                                    if (((LinearLayout) ViewFinder.findChildViewById(R.id.secondButton, view)) != null) {
                                        i = R.id.secondInputLayout;
                                        LinearLayout secondInputLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.secondInputLayout, view);
                                        if (secondInputLayout != null) {
                                            i = R.id.secondInputField;
                                            MaterialCheckBox checkBox = (MaterialCheckBox) ViewFinder.findChildViewById(R.id.secondInputField, view);
                                            if (checkBox != null) {
                                                i = R.id.sendButton;
                                                TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findChildViewById(R.id.sendButton, view);
                                                if (inputLayout != null) {
                                                    i = R.id.inputField;
                                                    TextInputEditText inputField = (TextInputEditText) ViewFinder.findChildViewById(R.id.inputField, view);
                                                    if (inputField != null) {
                                                        i = R.id.headerView;
                                                        TextView headerView = (TextView) ViewFinder.findChildViewById(R.id.headerView, view);
                                                        if (headerView != null) {
                                                            // The layout root must be a ConstraintLayout,
                                                            // otherwise this cast throws ClassCastException.
                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                            this.binding = new FeedbackFormBinding(root, firstContainer, secondContainer, fourthButton, fifthButton, sixthButton, thirdButton, seventhButton, view.findViewById(R.id.secondButton), secondInputLayout, checkBox, inputLayout, inputField, headerView);
                                                            return root;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the package-qualified
        // name of id i for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view
                .getResources()
                .getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any later call to showThankYou or updateStarIcons now throws NullPointerException.
        this.binding = null;
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Tell the parent fragment that the dialog has been closed
        Bundle result = new Bundle();
        result.putString("BUNDLE_KEY_END", "end");
        // Uses the same request key as RestorePurchaseDialog, so a parent listening on
        // "FRAGMENT_KEY_RESULT_PURCHASE" gets the "end" value from either dialog.
        getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_PURCHASE", result);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Remember when the review dialog was last shown
        PrefManager prefManager = App.instance.prefManager;
        // Reads the stored data, changes only dateLastShow and writes the whole object back as
        // JSON under "PREF_REVIEW_DATA", so the other fields are kept. This runs each time the
        // view is created, including after a configuration change.
        ReviewDataBuilder reviewData = prefManager.getReviewData();
        // The stored date is the moment the view was created, not the moment the dialog is
        // dismissed.
        reviewData.dateLastShow = new Date();
        ((SessionHandler) prefManager.prefStore).putStringPref("PREF_REVIEW_DATA", reviewData.toJson().toString());

        ((MaterialButton) binding.secondButton).setOnClickListener(new ReviewDialogClickListener(this, 0));
        ((MaterialButton) binding.thirdButton).setOnClickListener(new ReviewDialogClickListener(this, 1));
        ((MaterialButton) binding.fourthButton).setOnClickListener(new ReviewDialogClickListener(this, 2));
        ((MaterialButton) binding.firstContainer).setOnClickListener(new ReviewDialogClickListener(this, 3));
        ((MaterialButton) binding.secondContainer).setOnClickListener(new ReviewDialogClickListener(this, 4));
        ((MaterialButton) binding.titleView).setOnClickListener(new ReviewDialogClickListener(this, 5));
        ((MaterialButton) binding.firstButton).setOnClickListener(new ReviewDialogClickListener(this, 6));

        ((MaterialCheckBox) binding.checkBox).setOnCheckedChangeListener(new SwitchCheckedListener(2));
        ((TextInputEditText) binding.inputField).addTextChangedListener(new FormTextWatcher(this, 4));

    }
}
