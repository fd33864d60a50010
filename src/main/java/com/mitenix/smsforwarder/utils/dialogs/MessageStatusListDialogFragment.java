/*
 * Shows one forwarded message and the list of its forwarding statuses in a dialog. onCreateView
 * inflates the layout, checks each required child view in turn and wraps them in a
 * FeedbackBinding. onViewCreated then reads the "message" parcelable from the arguments, hands its
 * statusForwards list to a MessageStatusAdapter in the RecyclerView and fills the text views.
 * onDestroyView clears the binding, so it is only usable between view creation and view
 * destruction.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import app.auth.callback.ViewClickListener;

import app.filter.ViewFinder;

import app.ui.FeedbackBinding;

import model.Message2;

import adapter.MessageStatusAdapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

import java.text.DateFormat;
import java.util.Date;

public class MessageStatusListDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView and null again after onDestroyView.
     */
    public FeedbackBinding binding;
    public Message2 message;
    public MessageStatusAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            // A window feature can only be requested before the dialog's content is added, which
            // raises AndroidRuntimeException; the exception is only logged and the view is still
            // built.
            this.requireDialog().requestWindowFeature(1);
        } catch (AndroidRuntimeException ex) {
            ApiUtils.logException(App.instance, ex);
        }

        // The root of this layout is later cast to ScrollView, so the layout must keep a
        // ScrollView root.
        View view = layoutInflater.inflate(2131492940, viewGroup, false);
        // id is reassigned before each lookup so that, when one lookup returns null, the exception
        // below names that view; for example, if detailsView is absent, id still holds
        // R.id.detailsView.
        int id = R.id.closeButton;
        Button closeButton = (Button) ViewFinder.findView(id, view);
        if (closeButton != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(id, view);
            if (recyclerView != null) {
                id = R.id.detailsView;
                TextView detailsView = (TextView) ViewFinder.findView(id, view);
                if (detailsView != null) {
                    id = R.id.dateView;
                    TextView dateView = (TextView) ViewFinder.findView(id, view);
                    if (dateView != null) {
                        id = R.id.messageView;
                        TextView messageView = (TextView) ViewFinder.findView(id, view);
                        if (messageView != null) {
                            binding = new FeedbackBinding((ScrollView) view, closeButton, recyclerView, detailsView, dateView, messageView);
                            return view;
                        }
                    }
                }
            }
        }

        // Reached only when one of the nested lookups returned null.
        Resources resources = view.getResources();
        String existId = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(existId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping the binding releases the old view
        // hierarchy.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getArguments() != null) {
            // Without arguments, message keeps whatever value the field already held.
            message = (Message2) getArguments().getParcelable("message");
        }

        // With no message, only messageView gets a fallback string: the list gets no adapter and
        // the close button gets no listener.
        if (message != null) {
            // The adapter's items are the message's own statusForwards list, so each row is one
            // forwarding status of this message.
            adapter = new MessageStatusAdapter(0);
            adapter.items = message.statusForwards;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            ((RecyclerView) binding.recyclerView).setLayoutManager(linearLayoutManager);
            ((RecyclerView) binding.recyclerView).setAdapter(adapter);

            ((Button) binding.closeButton).setOnClickListener(new ViewClickListener(this, 10));
            if (message != null) {
                ((TextView) binding.messageView).setText(message.message);

                // The details text is the number, followed by the contact in parentheses when one
                // is known; for example, number "+100" and contact "Ann" give "+100 (Ann)", and
                // without a contact only "+100".
                StringBuilder sb = new StringBuilder();
                sb.append(message.number);
                if (message.contact != null) sb.append(" (").append(message.contact).append(")");
                ((TextView) binding.messageView).setMovementMethod(new ScrollingMovementMethod());
                ((TextView) binding.detailsView).setText(sb.toString());

                ((TextView) binding.dateView).setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
                        .format(new Date(message.dateReceive)));
            }
        } else {
            ((TextView) binding.messageView).setText(getString(2131952317));
        }
    }
}
