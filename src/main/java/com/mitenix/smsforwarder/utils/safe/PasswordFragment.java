/*
 * Shows a PIN keypad screen and keeps the typed characters in a buffer. onCreateView inflates the
 * layout and looks up each required view, throwing if one is absent, then builds the binding.
 * onViewCreated resets the buffer, reads the mode from the arguments and attaches a
 * ButtonClickListener to each key; every listener holds this fragment and a code. The toolbar is
 * hidden while the fragment is resumed and is shown again on pause.
 */
package com.mitenix.smsforwarder.utils.safe;

import app.filter.ViewFinder;

import app.ui.PasswordLayoutBinding;

import app.ui.main.BaseActivity;

import databinding.AppBarMainBinding;

import listeners.ButtonClickListener;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    public PasswordLayoutBinding binding;

    /**
     * Holds 374 or 375 from the STATE argument and defaults to 374. It decides which codes the
     * accept and cancel buttons get.
     */
    public int mode;
    /**
     * Holds the typed characters. It is created fresh in onViewCreated, so every new view starts
     * with an empty buffer.
     */
    public StringBuilder input;
    public String pin;

    /**
     * Returns the MD5 digest of s, taking its bytes in the platform default charset, as 32
     * lowercase hex digits.
     */
    public static String md5(String s) {
        byte[] bytes = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(s.getBytes());
            bytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Signum 1 reads the digest as unsigned, so a first byte of 0x80 or more gives no minus
        // sign.
        BigInteger bigInt = new BigInteger(1, bytes);
        String hashText = bigInt.toString(16);
        // toString(16) drops leading zeros. A digest starting with 0x0a gives 31 digits here, and
        // one 0 is prepended to restore 32.
        while (hashText.length() < 32) {
            hashText = "0".concat(hashText);
        }
        return hashText;
    }

    /**
     * Copies the buffer into the PIN field and puts the cursor after the last character. It needs
     * both binding and input, so it is usable only between onViewCreated and onDestroyView.
     */
    public final void updateDisplay() {
        binding.pinInput.setText(input.toString());
        binding.pinInput.setSelection(input.toString().length());
    }

    // ViewBinding

    @Override
    public final @Nullable View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The layout is inflated without attaching it; the fragment manager adds the returned view
        // to the container.
        View view = inflater.inflate(2131492911, container, false);

        int id;
        // Each lookup stores its id first, so a break leaves the id of the first absent view for
        // the error message below.
        missingId:
        {
            id = 2131296400;

            Button keyButton1 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton1 == null)
            {
                break missingId;
            }

            id = 2131296401;

            Button keyButton2 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton2 == null)
            {
                break missingId;
            }

            id = 2131296402;

            Button keyButton3 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton3 == null)
            {
                break missingId;
            }

            id = 2131296403;

            Button keyButton4 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton4 == null)
            {
                break missingId;
            }

            id = 2131296404;

            Button keyButton5 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton5 == null)
            {
                break missingId;
            }

            id = 2131296405;

            Button keyButton6 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton6 == null)
            {
                break missingId;
            }

            id = 2131296406;

            Button keyButton7 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton7 == null)
            {
                break missingId;
            }

            id = 2131296407;

            Button keyButton8 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton8 == null)
            {
                break missingId;
            }

            id = 2131296408;

            Button keyButton9 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton9 == null)
            {
                break missingId;
            }

            id = 2131296409;

            Button keyButton10 = (Button) ViewFinder.findChildViewById(id, view);
            if (keyButton10 == null)
            {
                break missingId;
            }

            id = 2131296429;

            MaterialButton backspaceButton = (MaterialButton) ViewFinder.findChildViewById(id, view);
            if (backspaceButton == null)
            {
                break missingId;
            }

            id = 2131296434;

            Button accept = (Button) ViewFinder.findChildViewById(id, view);
            if (accept == null)
            {
                break missingId;
            }

            id = 2131296435;

            Button cancel = (Button) ViewFinder.findChildViewById(id, view);
            if (cancel == null)
            {
                break missingId;
            }

            id = 2131296604;

            EditText edittext = (EditText) ViewFinder.findChildViewById(id, view);
            if (edittext == null)
            {
                break missingId;
            }

            id = 2131297182;

            TextView textview = (TextView) ViewFinder.findChildViewById(id, view);
            if (textview == null)
            {
                break missingId;
            }

            // The root view is cast to LinearLayout, and the found views are passed in lookup
            // order.
            binding = new PasswordLayoutBinding((LinearLayout) view, keyButton1, keyButton2, keyButton3, keyButton4,
                    keyButton5, keyButton6, keyButton7, keyButton8, keyButton9, keyButton10, backspaceButton, accept, cancel, edittext,
                    textview);
            return view;
        }

        // Reached only through a break. The label and this String share a name, but Java keeps
        // labels in a separate namespace.
        String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));

        throw new NullPointerException(missingId);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment holds no views after they are destroyed. Any later use of
        // binding would throw.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // requireActivity throws if the fragment is not attached, and the cast assumes a
        // BaseActivity host.
        BaseActivity activity = (BaseActivity) requireActivity();
        Toolbar toolbar = ((AppBarMainBinding) activity.getBinding().second).toolbar;
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public final void onPause() {
        BaseActivity activity = (BaseActivity) requireActivity();
        Toolbar toolbar = ((AppBarMainBinding) activity.getBinding().second).toolbar;
        // Shown again before super.onPause, undoing the hiding done in onResume.
        toolbar.setVisibility(View.VISIBLE);

        super.onPause();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        input = new StringBuilder();
        // A missing arguments bundle and a missing STATE key both fall back to 374.
        if (getArguments()!=null)
            mode = getArguments().getInt("STATE", 374);
        else
            mode = 374;

        // Every key gets its own listener with a distinct code that tells the listener which
        // button fired.
        binding.key0.setOnClickListener(new ButtonClickListener(this, 0));
        binding.key11.setOnClickListener(new ButtonClickListener(this, 11));
        ((Button) binding.key12).setOnClickListener(new ButtonClickListener(this, 12));
        ((Button) binding.key13).setOnClickListener(new ButtonClickListener(this, 13));
        ((Button) binding.key14).setOnClickListener(new ButtonClickListener(this, 14));
        ((Button) binding.key1).setOnClickListener(new ButtonClickListener(this, 1));
        ((Button) binding.key2).setOnClickListener(new ButtonClickListener(this, 2));
        binding.key3.setOnClickListener(new ButtonClickListener(this, 3));
        binding.key4.setOnClickListener(new ButtonClickListener(this, 4));
        binding.key5.setOnClickListener(new ButtonClickListener(this, 5));
        binding.key6.setOnClickListener(new ButtonClickListener(this, 6));

        // A mode other than 374 or 375 matches neither case, which leaves accept and cancel
        // without listeners.
        switch (mode) {
            // Mode 375 clears pin, shows and sets the title, limits the field to numbers and sets
            // the accept text. Accept gets code 7 and cancel gets code 8.
            case 375:
                pin = "";
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(2131952121);
                binding.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                ((Button) binding.acceptButton).setOnClickListener(new ButtonClickListener(this, 7));
                ((Button) binding.acceptButton).setText(2131951728);
                ((Button) binding.cancelButton).setOnClickListener(new ButtonClickListener(this, 8));
                break;
            // Mode 374 leaves the layout as inflated. Accept gets code 9 and cancel gets code 10.
            case 374:
                ((Button) binding.acceptButton).setOnClickListener(new ButtonClickListener(this, 9));
                ((Button) binding.cancelButton).setOnClickListener(new ButtonClickListener(this, 10));
                break;
        }
    }
}
