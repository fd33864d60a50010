/*
 * Builds the start-window page with two buttons. onCreateView inflates selector_new_choose and
 * requires four child views. It keeps the root LinearLayout with button_next and
 * button_filter_forwarder in a ForwarderManager, and throws with the first missing view's resource
 * name. onViewCreated gives the primary button an EmptyClickListener and the secondary one a
 * ViewClickListener with index 4, and onDestroyView drops the binding.
 */
package com.mitenix.smsforwarder.views.start_window;

import app.auth.callback.ViewClickListener;

import app.filter.ViewFinder;

import app.notify.ForwarderManager;

import handlers.EmptyClickListener;

import app.ui.main.BaseNavFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.smsforwarder.R;

public class StartWindowThreeFragment extends BaseNavFragment
{
    /**
     * Valid only between onCreateView and onDestroyView; onViewCreated reads primary and secondary
     * without a null check.
     */
    public ForwarderManager binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.selector_new_choose, container, false);

        // Tracks the current lookup so the error below names the first missing view; for example,
        // R.id.text_body is reported if that view is absent.
        int id;
        Button filterFriends;

        id = R.id.button_next;
        filterFriends = (Button) ViewFinder.findChildView(R.id.button_next, root);
        if (filterFriends != null) {
            Button filterForwarder;
            id = R.id.button_filter_forwarder;
            filterForwarder = (Button) ViewFinder.findChildView(R.id.button_filter_forwarder, root);
            if (filterForwarder != null) {
                // The header and body text views are checked for presence only and are not kept in
                // the binding.
                TextView text_header;
                id = R.id.text_header;
                text_header = (TextView) ViewFinder.findChildView(R.id.text_header, root);
                if (text_header != null) {
                    TextView text_text;
                    id = R.id.text_body;
                    text_text = (TextView) ViewFinder.findChildView(R.id.text_body, root);
                    if (text_text != null) {
                        LinearLayout linearLayout2;
                        // The layout's root must be a LinearLayout or this cast throws
                        // ClassCastException.
                        linearLayout2 = (LinearLayout) root;
                        binding = new ForwarderManager(linearLayout2, filterFriends, filterForwarder);
                        return linearLayout2;
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed views alive.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) binding.primary).setOnClickListener(new EmptyClickListener());
        ((Button) binding.secondary).setOnClickListener(new ViewClickListener(this, 4));
    }
}
