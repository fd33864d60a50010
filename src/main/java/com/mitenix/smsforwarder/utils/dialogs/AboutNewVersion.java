/*
 * Shows an alert dialog whose message is a string-array resource joined into one text, with a
 * title and two buttons. The positive button dismisses the dialog, and the negative button hands
 * this fragment to a DialogActionListener.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import app.filter.listeners.DismissListener;
import app.filter.listeners.DialogActionListener;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

public class AboutNewVersion extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        StringBuilder builder = new StringBuilder();

        for (String text : getResources().getStringArray(2130903040)) {
            // Every item, including the last, is followed by a blank line, so ["A", "B"] gives
            // "A\n\nB\n\n". trimToSize only shrinks the builder's capacity and leaves the text
            // unchanged.
            builder.append(text).append("\n\n");
        }

        builder.trimToSize();

        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setMessage(builder.toString());
        dialog.setTitle(2131951644);
        dialog.setPositiveButton(2131952116, new DismissListener(7));
        dialog.setNegativeButton(2131951643, new DialogActionListener(this, 4));
        return dialog.create();
    }
}
