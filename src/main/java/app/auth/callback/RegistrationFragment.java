/*
 * A credentials form fragment that can live inside an AuthFragment or on its own. onCreateView
 * binds the layout's views into a ConfirmDialogBinding, and onViewCreated wires the buttons to
 * AuthClickListener2 actions and adjusts visibility for the hosting mode. login sends the entered
 * email and password with a RegistrationCallback. onRegistrationSuccess ends loading, sets
 * PREF_START_WINDOW, navigates away, unlocks the drawer and starts a background task, while
 * setLoading toggles the buttons and the AuthFragment's progress indicator.
 */
package app.auth.callback;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.d0_2;
import androidx.navigation.fragment.NavHostFragment;

import analytics.EventLog;
import tasks.TaskRunnable;
import app.filter.ViewFinder;
import app.notify2.SettingsState;
import app.session.SessionHandler;
import app.ui.ConfirmDialogBinding;
import app.ui.main.BaseActivity;
import app.ui.main.BaseNavFragment;
import app.util.AppUtils;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.auth.AuthFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

import androidx.navigation.NavController;

public class RegistrationFragment extends BaseNavFragment {
    public ConfirmDialogBinding binding;
    public RegistrationCallback callback;
    public SettingsState settings;
    public Date registerTime = null;
    public int registerAttempts = 0;
    /**
     * Null when the fragment is built with the no-argument constructor, as happens when the system
     * recreates it. Several methods then fall back to toasts or skip navigation.
     */
    public AuthFragment authFragment;

    public RegistrationFragment() {}

    public RegistrationFragment(AuthFragment authFragment) {
        this.authFragment = authFragment;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Every required view is looked up in a fixed order, and the first missing one aborts with
        // a NullPointerException naming it. The root must be a RelativeLayout, and two of the
        // checked views are not kept in the binding.
        View view = inflater.inflate(2131492916, container, false);
        // id holds the view that is looked up next, so a missing one can be reported by name
        int id = 2131296439;
        Button positiveButton = (Button) ViewFinder.findView(2131296439, view);
        if (positiveButton != null) {
            id = 2131296442;
            Button negativeButton = (Button) ViewFinder.findView(2131296442, view);
            if (negativeButton != null) {
                id = 2131296443;
                Button neutralButton = (Button) ViewFinder.findView(2131296443, view);
                if (neutralButton != null) {
                    id = 2131296444;
                    Button cancelButton = (Button) ViewFinder.findView(2131296444, view);
                    if (cancelButton != null) {
                        id = 2131296445;
                        Button closeButton = (Button) ViewFinder.findView(2131296445, view);
                        if (closeButton != null) {
                            id = 2131296976;
                            if ((RelativeLayout) ViewFinder.findView(2131296976, view) != null) {
                                id = 2131297129;
                                TextInputLayout emailLayout = (TextInputLayout) ViewFinder.findView(2131297129, view);
                                if (emailLayout != null) {
                                    id = 2131297130;
                                    TextInputLayout passwordLayout = (TextInputLayout) ViewFinder.findView(2131297130, view);
                                    if (passwordLayout != null) {
                                        id = 2131297143;
                                        TextView titleView = (TextView) ViewFinder.findView(2131297143, view);
                                        if (titleView != null) {
                                            id = 2131297188;
                                            TextView messageView = (TextView) ViewFinder.findView(2131297188, view);
                                            if (messageView != null) {
                                                id = 2131297189;
                                                if ((TextView) ViewFinder.findView(2131297189, view) != null) {
                                                    RelativeLayout root = (RelativeLayout) view;
                                                    binding = new ConfirmDialogBinding(root, positiveButton, negativeButton,
                                                            neutralButton, cancelButton, closeButton, emailLayout,
                                                            passwordLayout, titleView, messageView);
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
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        authFragment = null;
        binding = null;
        callback = null;
        settings.registrationCallback = null;
        settings = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback and settings are assigned here rather than at construction, so they exist
        // only once a view has been created.
        callback = new RegistrationCallback(this);
        settings = App.instance.settingsState;

        binding.cancelButton.setOnClickListener(new AuthClickListener2(this, 0));

        binding.negativeButton.setOnClickListener(new AuthClickListener2(this, 1));

        binding.neutralButton.setOnClickListener(new AuthClickListener2(this, 2));

        // Replaces any existing filters on the password text with AuthFragment.noSpaceFilter
        // alone.
        binding.passwordLayout.getEditText().getText().setFilters(new InputFilter[] { AuthFragment.noSpaceFilter });
        binding.positiveButton.setVisibility(View.GONE);
        binding.titleView.setVisibility(View.GONE);
        // Each button gets its own AuthClickListener2 action code; the positive button is hidden
        // but still wired.
        binding.positiveButton.setOnClickListener(new AuthClickListener2(this, 3));

        // The close button and message appear only when the fragment stands alone or is on the
        // start window; inside a regular AuthFragment both are hidden.
        if (authFragment == null || authFragment.isStartWindow) {
            binding.closeButton.setVisibility(View.VISIBLE);
            binding.messageView.setVisibility(View.VISIBLE);
        } else {
            binding.closeButton.setVisibility(View.GONE);
            binding.messageView.setVisibility(View.GONE);
        }

        binding.closeButton.setOnClickListener(new AuthClickListener2(this, 4));

        if(authFragment == null){
            App.instance.showToast(1, getString(2131951685));
        }
    }

    public final void login() {
        EventLog.log2(10008, "loginRequest called()");

        String email = binding.emailLayout.getEditText().getText().toString();
        String password = binding.passwordLayout.getEditText().getText().toString();

        // The controls are disabled while the request runs. A fresh RegistrationCallback is made
        // for each request rather than reusing the field.
        setLoading(true);

        AppUtils.requestLogin(email, password, null, new RegistrationCallback(this));
    }

    public final void onRegistrationSuccess(String mes){
        Log.d("AppLog", "Success registration");

        setLoading(false);

        // The snackbar needs a view, so a message arriving after the view is gone is dropped, and
        // an empty message shows nothing.
        if(!mes.isEmpty() && getView() != null) {
            Snackbar.make(requireView(), mes, 2000).show();
        }

        ((SessionHandler) App.instance.prefManager.prefStore).putBooleanPref("PREF_START_WINDOW", true);

        // A missing view leaves navController null and skips navigation. Inside an AuthFragment
        // that is not the start window, the user is sent back. Otherwise, if the current
        // destination is the auth screen, home is opened. Both paths look up the controller
        // through the parent fragment.
        NavController navController = getView() == null ? null : NavHostFragment.findNavController(requireParentFragment());
        if(navController != null && authFragment != null && !authFragment.isStartWindow){
            NavHostFragment.findNavController(requireParentFragment()).navigateUp();
        } else if (navController != null && navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.authFragment) {
            NavController homeController = NavHostFragment.findNavController(requireParentFragment());
            Bundle bundle = new Bundle();
            homeController.navigate(R.id.navigation_home, bundle, null);
        }

        // Включить драверУютСвайп, когда пользователь вошел в аккаунт
        try {
            // Requires the activity to be a BaseActivity with an action bar and an app bar
            // configuration. Any failure, such as a bad cast or a null, is only recorded.
            BaseActivity act = (BaseActivity)requireActivity();
            act.getSupportActionBar().show();
            ((DrawerLayout) act.getAppBarConfiguration().getOpenableLayout()).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {
            d0_2.Companion.recordException(e);
        }

        try {
            // Task 3 runs on a new plain thread, off the main thread; a failure to start it is
            // logged and recorded.
            TaskRunnable check = new TaskRunnable(3);
            Thread t = new Thread(check);

            t.start();
        } catch (Exception e) {
            d0_2.Companion.logToCrashlytics("Check().startCheck() error");
            d0_2.Companion.recordException(e);
        }
    }

    public final void setLoading(boolean isLoading) {
        // Skipped entirely while the fragment is not visible, so a call before display or after
        // hiding leaves the buttons as they are.
        if (!this.isVisible()) {
            return;
        }

        if (binding != null) {
            // All four buttons are disabled while loading and enabled again when it ends.
            binding.neutralButton.setEnabled(!isLoading);
            binding.cancelButton.setEnabled(!isLoading);

            binding.negativeButton.setEnabled(!isLoading);
            binding.positiveButton.setEnabled(!isLoading);
            // Without an AuthFragment there is no progress indicator, so a toast is shown instead,
            // both when loading starts and when it ends.
            if(authFragment != null) {
                authFragment.showProgress(isLoading);
            }else{
                App.instance.showToast(0, getString(2131951811));
            }

        }
    }
}
