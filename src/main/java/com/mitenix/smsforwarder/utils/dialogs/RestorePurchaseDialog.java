/*
 * Shows a dialog about restoring a purchase, with no title bar. onCreateView inflates the layout,
 * checks that each required child exists and wraps the kept views in a FeedbackBinding.
 * onViewCreated then reads the purchase from the arguments and passes it to
 * prefManager.clearCurrentPurchase. It fills the message with the order id and the signed-in
 * user's email, and gives the two buttons the same listener class, built with this fragment and
 * index 0 or 1. The binding lives from onCreateView to onDestroy, and each dismissal posts a
 * fragment result to the parent fragment manager.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.filter.ViewFinder;

import app.ui.FeedbackBinding;

import app.ui.listeners.RestorePurchaseClickListener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

public class RestorePurchaseDialog extends DialogFragment {

    /**
     * Null before onCreateView and after onDestroy, so it may only be read while the view exists.
     */
    public FeedbackBinding binding;

    /**
     * Set from the "purchase" argument in onViewCreated; because the field is public, it keeps any
     * value assigned directly when no arguments were given.
     */
    public CustomPurchase purchase;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asking for no title throws AndroidRuntimeException once the window content exists; the
        // exception is logged so the dialog still opens.
        try{
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logError(App.instance, e);
        }

        View view = inflater.inflate(R.layout.feedback_purchase_dialog, container, false);
        // Always holds the id looked up last, so when a check fails the exception below names
        // exactly that view. Views such as form and titleView only have to exist and are not kept
        // in the binding.
        int i = R.id.firstButton;
        Button firstButton = (Button) ViewFinder.findChildViewById(R.id.firstButton, view);
        if (firstButton != null) {
            i = R.id.closeButton;
            Button secondButton = (Button) ViewFinder.findChildViewById(R.id.closeButton, view);
            if (secondButton != null) {
                i = R.id.form;
                if (((LinearLayout) ViewFinder.findChildViewById(R.id.form, view)) != null) {
                    i = R.id.listContainer;
                    LinearLayout firstContainer = (LinearLayout) ViewFinder.findChildViewById(R.id.listContainer, view);
                    if (firstContainer != null) {
                        i = R.id.contentLayout;
                        LinearLayout secondContainer = (LinearLayout) ViewFinder.findChildViewById(R.id.contentLayout, view);
                        if (secondContainer != null) {
                            i = R.id.messageView;
                            TextView messageView = (TextView) ViewFinder.findChildViewById(R.id.messageView, view);
                            if (messageView != null) {
                                i = R.id.secondInputLabelView;
                                if (((TextView) ViewFinder.findChildViewById(R.id.secondInputLabelView, view)) != null) {
                                    i = R.id.textView;
                                    if (((TextView) ViewFinder.findChildViewById(R.id.textView, view)) != null) {
                                        i = R.id.titleView;
                                        if (((TextView) ViewFinder.findChildViewById(R.id.titleView, view)) != null) {
                                            // The layout root must be a ScrollView, otherwise this
                                            // cast throws ClassCastException.
                                            ScrollView root = (ScrollView) view;
                                            binding = new FeedbackBinding(root, firstButton, secondButton, firstContainer, secondContainer, messageView);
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
        // Reached only when a lookup returned null; e.g. a missing closeButton leaves i at
        // R.id.closeButton, and getResourceName puts the package-qualified "…:id/closeButton" into
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view
                .getResources()
                .getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any use of binding after this point throws NullPointerException.
        this.binding = null;
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Tell the parent fragment that the dialog has been closed
        Bundle result = new Bundle();
        // The result carries only this "end" value under "BUNDLE_KEY_END"; the parent receives it
        // by listening on "FRAGMENT_KEY_RESULT_PURCHASE".
        result.putString("BUNDLE_KEY_END", "end");
        getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_PURCHASE", result);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments() != null) {
            this.purchase = getArguments().getParcelable("purchase");
        }

        ((LinearLayout) binding.contentLayout).setVisibility(View.GONE);
        // Runs before the null check, so it receives null when neither the arguments nor a direct
        // assignment supplied a purchase.
        App.instance.prefManager.clearCurrentPurchase(purchase);

        // The message appears only when both a purchase and a signed-in user exist, since the text
        // needs the order id and the email; in every other case it is hidden.
        if(purchase != null) {
            if(App.instance.getCurrentUser() != null) {
                ((TextView) binding.messageView).setText(getString(R.string.restore_purchase_dialog_text, purchase.orderId, App.instance.getCurrentUser().email));
                ((TextView) binding.messageView).setVisibility(View.VISIBLE);
            } else {
                ((TextView) binding.messageView).setVisibility(View.GONE);
            }
        } else {
            ((TextView) binding.messageView).setVisibility(View.GONE);
        }

        ((Button) binding.firstButton).setOnClickListener(new RestorePurchaseClickListener(this, 0));
        ((Button) binding.secondButton).setOnClickListener(new RestorePurchaseClickListener(this, 1));
    }
}
