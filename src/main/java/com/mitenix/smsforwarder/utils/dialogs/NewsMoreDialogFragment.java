/*
 * Displays one news entry, passed as a HistoryEntry parcelable under "KEY_BUNDLE_NEWS", with its
 * date, text and address content. onCreateView requires four views and wraps them in a
 * DialogNewsMoreBinding. onViewCreated fills those views or dismisses the dialog when there is no
 * entry. The address is shown as plain text, or as HTML with images fetched through an
 * AsyncImageGetter, depending on the entry's status.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import app.auth.callback.ViewClickListener;

import app.filter.ViewFinder;
import com.mitenix.smsforwarder.databinding.DialogNewsMoreBinding;

import app.sms.AsyncImageGetter;

import model.HistoryEntry;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.R;

import java.text.DateFormat;

public class NewsMoreDialogFragment extends DialogFragment {
    /**
     * Holds the inflated views between onCreateView and onDestroyView.
     */
    public DialogNewsMoreBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Unlike the other dialogs, this one requests no window feature before inflating. The root
        // must be a ScrollView for the cast below.
        View view = layoutInflater.inflate(2131492931, viewGroup, false);
        // id tracks the view being looked up, so the exception names whichever view was missing.
        int id = R.id.closeButton;
        Button closeButton = (Button) ViewFinder.findView(id, view);
        if (closeButton != null) {
            id = R.id.dateView;
            TextView dateView = (TextView) ViewFinder.findView(id, view);
            if (dateView != null) {
                id = R.id.bodyView;
                TextView bodyView = (TextView) ViewFinder.findView(id, view);
                if (bodyView != null) {
                    id = R.id.addressView;
                    TextView addressView = (TextView) ViewFinder.findView(id, view);
                    if (addressView != null) {
                        binding = new DialogNewsMoreBinding((ScrollView) view, closeButton, dateView, bodyView, addressView);
                        return view;
                    }
                }
            }
        }

        // Reached only when one of the four lookups returned null.
        Resources resources = view.getResources();
        String existId = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(existId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view; the fragment itself may live on.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // A missing bundle and a missing entry both dismiss the dialog. dismiss does not end this
        // method, so the close listener below is still attached in every case.
        if (getArguments() != null) {
            HistoryEntry historyEntry = (HistoryEntry) getArguments().getParcelable("KEY_BUNDLE_NEWS");
            if (historyEntry == null) {
                dismiss();
            } else {
                ((TextView) binding.secondView).setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                        .format(historyEntry.sentDate));

                ((TextView) binding.thirdView).setText(historyEntry.text);
                // Any status other than 2 shows the address as plain, unparsed text.
                if (historyEntry.status != 2) {
                    ((TextView) binding.fourthView).setText(historyEntry.address);
                } else {
                    // Status 2: the content is rendered as HTML, images loaded into the text view
                    TextView addressView = (TextView) binding.fourthView;
                    // The getter's context and target view are set before fromHtml runs, because
                    // fromHtml calls the getter for each img tag while parsing.
                    AsyncImageGetter imageGetter = new AsyncImageGetter();
                    imageGetter.context = requireContext();
                    imageGetter.textView = addressView;
                    // Legacy mode separates block-level elements with blank lines.
                    Spanned spanned = Html.fromHtml(historyEntry.address, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                    addressView.setText(spanned);
                }
            }
        } else {
            // Without arguments there is no entry to show.
            dismiss();
        }

        ((Button) binding.firstView).setOnClickListener(new ViewClickListener(this, 11));
    }
}
