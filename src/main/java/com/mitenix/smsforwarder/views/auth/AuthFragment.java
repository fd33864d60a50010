/*
 * Hosts the sign-in flow. It inflates a layout with a close button and a progress bar, then swaps
 * a verification or registration child fragment into a content container depending on the current
 * user. The two static validators check a TextInputLayout: they set an error message on failure,
 * clear the error state on success, and return whether the field passed. Arguments read through
 * StartWindowPrivacyArgs set isStartWindow, which hides the close button. While shown, the
 * fragment hides the host activity's action bar and locks its drawer closed.
 */
package com.mitenix.smsforwarder.views.auth;

import androidx.lifecycle.d0_2;

import app.ui.main.BaseNavFragment;
import app.ui.main.BaseActivity;

import app.auth.callback.ViewClickListener;
import app.auth.callback.NoSpaceInputFilter;
import app.auth.callback.CallbackHolder;
import app.auth.callback.VerificationFragment;
import app.auth.callback.RegistrationFragment;

import app.filter.FailureResult;
import app.filter.ViewFinder;

import app.startwindow.StartWindowPrivacyArgs;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public class AuthFragment extends BaseNavFragment {
    public FailureResult binding;
    public static final NoSpaceInputFilter noSpaceFilter = new NoSpaceInputFilter();
    public boolean isStartWindow = false;

    public static boolean validateEmail(TextInputLayout layout) {
        if (layout.getEditText() == null) {
            layout.setError(App.instance.getString(R.string.field_required));
            return false;
        } else {
            String textEmail = layout.getEditText().getText().toString();

            if(textEmail.trim().isEmpty()){
                layout.setError(App.instance.getString(R.string.field_required));
                return false;
            }else if(!Patterns.EMAIL_ADDRESS.matcher(textEmail).matches()){
                layout.setError(App.instance.getString(R.string.email_incorrect));
                return false;
            }else{
                // Turning error display off removes any error message shown by an earlier failed
                // check.
                layout.setErrorEnabled(false);
                return true;
            }
        }
    }

    /**
     * Uses the same sequence as validateEmail, but the second test is length. Spaces count toward
     * the length, so "abc  1" (6 characters) passes while "abcde" fails.
     */
    public static boolean validatePassword(TextInputLayout layout) {
        if (layout.getEditText() == null) {
            layout.setError(App.instance.getString(R.string.field_required));
            return false;
        } else {
            String textPass = layout.getEditText().getText().toString();

            if(textPass.trim().isEmpty()){
                layout.setError(App.instance.getString(R.string.field_required));
                return false;
            }else if (textPass.length() < 6) {
                layout.setError(App.instance.getString(R.string.password_too_short));
                return false;
            }else {
                layout.setErrorEnabled(false);
                return true;
            }
        }
    }

    /**
     * Reads binding, so this may only be called while the view exists.
     */
    public void showProgress(boolean show) {
        if (show) {
            ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
        } else {
            ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
        }
    }

    /**
     * The child fragment manager ties the child to this fragment's lifecycle, and replace removes
     * whatever child is currently in the container. commit only schedules the transaction, so the
     * child is not attached yet when this returns.
     */
    public void replaceChildFragment(BaseNavFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_block_content, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CallbackHolder callback = new CallbackHolder(this);
        // Passing this fragment as lifecycle owner makes the dispatcher drop the callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2131492914, container, false);

        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = 2131296666;
        // This view is only checked for presence and is not kept in the binding.
        if (ViewFinder.findChildViewById(2131296666, view) != null) {
            missingId = 2131296709;
            ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(2131296709, view);
            if (closeButton != null) {
                missingId = 2131296944;
                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(2131296944, view);
                if (progressBar != null) {
                    // The cast requires the layout's root to be a RelativeLayout.
                    RelativeLayout root = (RelativeLayout) view;
                    this.binding = new FailureResult(root, closeButton, progressBar, 3);
                    return root;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }


    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if ( getArguments() != null ) {
            Bundle arguments = getArguments();
            StartWindowPrivacyArgs args = new StartWindowPrivacyArgs();
            // The class loader is set before any value is read, so custom types in the bundle can
            // be unmarshalled.
            arguments.setClassLoader(StartWindowPrivacyArgs.class.getClassLoader());
            // An absent key falls back to FALSE, which leaves the close button visible.
            boolean hasStartWindow = arguments.containsKey("isStartWindow");
            HashMap argumentMap = args.arguments;
            if (hasStartWindow) {
                argumentMap.put("isStartWindow", arguments.getBoolean("isStartWindow"));
            } else {
                argumentMap.put("isStartWindow", Boolean.FALSE);
            }

            isStartWindow = args.isStartWindow();
        }

        // A signed-in user who is not yet verified gets the verification screen; no user, or a
        // verified user, gets registration.
        if(App.instance.getCurrentUser() != null && !App.instance.getCurrentUser().verify) {
            //Verification
            replaceChildFragment(new VerificationFragment(this));
        }else{
            //Registration
            replaceChildFragment(new RegistrationFragment(this));
        }

        ((ImageButton) binding.closeButton).setOnClickListener(new ViewClickListener(this, 0));
        // When isStartWindow is true, the click listener is still set, but the button is removed
        // from the layout and cannot be tapped.
        if (isStartWindow) ((ImageButton) binding.closeButton).setVisibility(View.GONE);

        // Both the cast to BaseActivity and the action bar access can fail under a different host
        // activity. Any exception is caught and passed to recordException instead of crashing the
        // screen.
        try {
            BaseActivity baseActivity = (BaseActivity) requireActivity();
            baseActivity.getSupportActionBar().hide();
            ((DrawerLayout) baseActivity.getBinding().first).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }catch (Exception e){
            d0_2.Companion.recordException(e);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        this.binding = null;
    }
}
