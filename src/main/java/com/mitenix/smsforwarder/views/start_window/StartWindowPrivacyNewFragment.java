/*
 * Builds the start-window page that offers two buttons. onCreateView inflates selector_new_priv
 * and requires seven child views in a fixed order. It wraps the root ScrollView together with
 * button_next and button_filters in a FilterListController, and throws with the first missing
 * view's resource name. onViewCreated gives the two buttons PrivacyPolicyClickListener instances
 * with indices 0 and 1, and onDestroyView drops the binding.
 */
package com.mitenix.smsforwarder.views.start_window;

import app.filter.FilterListController;
import app.filter.ViewFinder;

import app.startwindow.PrivacyPolicyClickListener;

import app.ui.main.BaseNavFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitenix.smsforwarder.R;

public class StartWindowPrivacyNewFragment extends BaseNavFragment {
    /**
     * Valid only between onCreateView and onDestroyView; onViewCreated reads its messages and
     * filters buttons without a null check.
     */
    public FilterListController binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.selector_new_priv, container, false);
        // Tracks the view being looked up, so the error below names the first missing one.
        int id;

        Button messages;
        id = R.id.button_next;
        messages = (Button) ViewFinder.findChildView(R.id.button_next, root);
        if (messages != null) {
            Button filters;
            id = R.id.button_filters;
            filters = (Button) ViewFinder.findChildView(R.id.button_filters, root);
            if (filters != null) {
                TextView text_header;
                id = R.id.text_header;
                text_header = (TextView) ViewFinder.findChildView(R.id.text_header, root);
                if (text_header != null) {
                    TextView text_body;
                    id = R.id.text_body;
                    text_body = (TextView) ViewFinder.findChildView(R.id.text_body, root);
                    if (text_body != null) {
                        // The header, body and filter text views are only checked for presence and
                        // are not kept in the binding.
                        TextView filter_header;
                        id = R.id.filter_header;
                        filter_header = (TextView) ViewFinder.findChildView(R.id.filter_header, root);
                        if (filter_header != null) {
                            TextView filter_sender;
                            id = R.id.filter_sender;
                            filter_sender = (TextView) ViewFinder.findChildView(R.id.filter_sender, root);
                            if (filter_sender != null) {
                                TextView filter_text;
                                id = R.id.filter_text;
                                filter_text = (TextView) ViewFinder.findChildView(R.id.filter_text, root);
                                if (filter_text != null) {
                                    ScrollView linearLayout2;
                                    // The layout's root must be a ScrollView or this cast throws
                                    // ClassCastException.
                                    linearLayout2 = (ScrollView) root;
                                    binding = new FilterListController(linearLayout2, messages, filters);
                                    return linearLayout2;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached on a failed lookup; for example, a missing filter_text leaves id at
        // R.id.filter_text, and that view's resource name is reported.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed view tree alive.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) binding.messages).setOnClickListener(new PrivacyPolicyClickListener(this, 0));
        ((Button) binding.filters).setOnClickListener(new PrivacyPolicyClickListener(this, 1));
    }
}
