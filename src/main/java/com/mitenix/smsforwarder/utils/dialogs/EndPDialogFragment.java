/*
 * Builds a confirmation AlertDialog with a title, a formatted message, a positive button handled
 * by a DialogActionListener that holds this fragment, and a negative button handled by a
 * DismissListener.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import app.filter.listeners.DialogActionListener;
import app.filter.listeners.DismissListener;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

public class EndPDialogFragment extends DialogFragment
{

    public EndPDialogFragment() {

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);


        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        // The inner getString result fills the placeholder in the outer format string.
        builder.setMessage(getString(2131952118, getString(2131951643)));
        builder.setTitle(2131951794);

        builder.setPositiveButton(2131951765, new DialogActionListener(this, 5));

        builder.setNegativeButton(2131951736, new DismissListener(8));

        // Create the dialog and return it
        return builder.create();
    }

}
