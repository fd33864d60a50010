/*
 * Edits a contact in a title-less dialog with two text fields and two buttons. onCreateView
 * verifies eight child views and stores the root, both buttons, both text fields and two text
 * layouts in an OAuthToken binding. onViewCreated builds a RoomDataOperation presenter and takes
 * the contact from the arguments or creates one. It then shows the contact's name and number and
 * gives each button an EditAppContactClickListener.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import config.RequestConfig;

import api.ApiUtils;

import app.ui.OAuthToken;

import app.sms.filter.RoomDataOperation;

import model.Contact;

import app.ui.listeners.EditAppContactClickListener;

import app.filter.ViewFinder;

import repository.DataRepository;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EditAppContactDialogFragment extends DialogFragment {
    /**
     * binding is non-null only between onCreateView and onDestroyView. contactModel and presenter
     * are set in onViewCreated.
     */
    public OAuthToken binding;
    public Contact contactModel;
    public RoomDataOperation presenter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // This throws AndroidRuntimeException if the window already has content; the error is
            // logged and inflation continues.
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException ex) {
            ApiUtils.logError(App.instance, ex);
        }

        View view = inflater.inflate(2131492921, container, false);
        // i follows each lookup in turn, so the exception below names the first view missing from
        // the layout. Both LinearLayouts must exist but are not kept in the binding.
        int i = 2131296425;
        Button buttonCancel = (Button) ViewFinder.findView(2131296425, view);

        if (buttonCancel != null) {
            i = 2131296465;
            Button buttonOk = (Button) ViewFinder.findView(2131296465, view);
            if (buttonOk != null) {
                i = 2131296525;
                LinearLayout linerLayout_additional = (LinearLayout) ViewFinder.findView(2131296525, view);

                if (linerLayout_additional != null) {
                    i = 2131296529;
                    LinearLayout linerLayout_button = (LinearLayout) ViewFinder.findView(2131296529, view);

                    if (linerLayout_button != null) {
                        i = 2131296602;
                        TextInputEditText textInputServiceAuthToken = (TextInputEditText) ViewFinder.findView(2131296602, view);

                        if (textInputServiceAuthToken != null) {
                            i = 2131296603;
                            TextInputEditText textInputServiceRefreshToken = (TextInputEditText) ViewFinder.findView(2131296603, view);

                            if (textInputServiceRefreshToken != null) {
                                i = 2131296918;
                                TextInputLayout textInputLayoutExpiresAt = (TextInputLayout) ViewFinder.findView(2131296918, view);

                                if (textInputLayoutExpiresAt != null) {
                                    i = 2131296919;
                                    TextInputLayout textInputLayoutServiceAuthToken = (TextInputLayout) ViewFinder.findView(2131296919, view);

                                    if (textInputLayoutServiceAuthToken != null) {
                                        binding = new OAuthToken(
                                                (ScrollView) view,
                                                buttonCancel,
                                                buttonOk,
                                                textInputServiceAuthToken,
                                                textInputServiceRefreshToken,
                                                textInputLayoutExpiresAt,
                                                textInputLayoutServiceAuthToken
                                        );
                                        return view;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the failed ID into its resource name for the message, which is
        // thrown as a NullPointerException.
        String resourceId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DataRepository repository = App.instance.getDataRepository();
        // The presenter combines the app-wide DataRepository from App.instance with a
        // RequestConfig built from 5.
        RequestConfig config = new RequestConfig(5);
        requireContext();
        presenter = new RoomDataOperation(repository, config);

        // With no arguments or no "contactModel" entry, the field keeps its current value. If that
        // value is null a new Contact is made, so the lines after never see null.
        if (getArguments() != null) {
            contactModel = getArguments().getParcelable("contactModel");
        }

        if (contactModel == null) {
            contactModel = new Contact();
        }

        // type is set to 3 on every path, overwriting whatever type a passed-in contact carried.
        contactModel.type = 3;

        // The binding's idToken field shows the contact's name and refreshToken shows its number.
        // The listener on expiresAt gets code 0 and the one on accessToken gets code 1.
        Log.d("ForwarderLog", "conctact - " + contactModel.toString());
        ((TextInputEditText) binding.idToken).setText(contactModel.name);
        ((TextInputEditText) binding.refreshToken).setText(contactModel.number);

        ((Button) binding.expiresAt).setOnClickListener(new EditAppContactClickListener(this, 0));
        ((Button) binding.accessToken).setOnClickListener(new EditAppContactClickListener(this, 1));
    }
}
