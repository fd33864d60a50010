/*
 * Builds a start-window page of buttons whose labels, enabled state and tint follow the device's
 * current settings. onCreate creates an InfoLayoutBinding with this fragment and 1012, the same
 * value onResume passes to ComplexColor.hasRequiredPermissions. onCreateView requires eight child
 * views and keeps the root ScrollView plus four buttons in a ContactGroupHolder. onViewCreated
 * wires the buttons and, unless the extendedFilter argument is set, starts a ButtonCountDownTimer.
 * onResume refreshes the extra, root and state buttons each time the page returns to the
 * foreground, and onDestroyView finishes the timer and drops the binding.
 */
package com.mitenix.smsforwarder.views.start_window;

import app.core.ComplexColor;

import app.filter.ComposedHelper;
import app.filter.ContactGroupHolder;
import app.filter.ViewFinder;

import app.session.SessionHandler;

import app.startwindow.ButtonCountDownTimer;
import app.startwindow.StartWindowSecondClickListener;

import app.ui.main.BaseNavFragment;

import handlers.EmptyClickListener;

import app.ui.InfoLayoutBinding;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

import app.support.BundleFactory;

public class StartWindowSecondFragment extends BaseNavFragment
{
    /**
     * Set in onCreateView and cleared in onDestroyView; onResume and onViewCreated use it without
     * null checks, so they rely on running while the view exists.
     */
    public ContactGroupHolder binding;
    /**
     * Created once per fragment instance in onCreate, so it stays the same across view recreation.
     */
    public InfoLayoutBinding permissionHelper;
    /**
     * Null when extendedFilter was set, and again after onDestroyView; the destroy path checks for
     * null before using it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new InfoLayoutBinding(null, this, 1012);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sample_resident, container, false);
        // Tracks the view being looked up; for example, a missing image_permission leaves id at
        // R.id.image_permission, and the throw after the nested checks reports that view's
        // resource name.
        int id;

        Button cache;
        id = R.id.button_cache;
        cache = (Button) ViewFinder.findChildViewById(R.id.button_cache, root);
        if (cache != null) {
            Button connect;
            id = R.id.button_connect;
            connect = (Button) ViewFinder.findChildViewById(R.id.button_connect, root);
            if (connect != null) {
                Button help;
                id = R.id.button_help;
                help = (Button) ViewFinder.findChildViewById(R.id.button_help, root);
                if (help != null) {
                    Button identifier;
                    id = R.id.button_identifier;
                    identifier = (Button) ViewFinder.findChildViewById(R.id.button_identifier, root);
                    if (identifier != null) {
                        ImageView image_permission;
                        id = R.id.image_permission;
                        image_permission = (ImageView) ViewFinder.findChildViewById(R.id.image_permission, root);
                        if (image_permission != null) {
                            // The image, layout and text views are required here but are not kept
                            // in the binding.
                            LinearLayout linearLayout2;
                            id = R.id.linearLayout2;
                            linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(R.id.linearLayout2, root);
                            if (linearLayout2 != null) {
                                TextView text_header;
                                id = R.id.text_header;
                                text_header = (TextView) ViewFinder.findChildViewById(R.id.text_header, root);
                                if (text_header != null) {
                                    TextView textView2;
                                    id = R.id.text_body;
                                    textView2 = (TextView) ViewFinder.findChildViewById(R.id.text_body, root);
                                    if (textView2 != null) {
                                        ScrollView linearLayout;

                                        // The layout's root must be a ScrollView or this cast
                                        // throws ClassCastException.
                                        linearLayout =  (ScrollView) root;
                                        binding = new ContactGroupHolder(linearLayout, cache, connect, help, identifier);
                                        return linearLayout;
                                    }
                                }
                            }
                        }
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
        // Calls the timer's onFinish while binding is still set, since binding is cleared right
        // after; when extendedFilter was set no timer exists and this step is skipped.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The three blocks below share one pattern. When the check passes, the button is disabled
        // and tinted window_delay_tint. Otherwise it is enabled and tinted window_delay_next. The
        // label is a formatted string with perm_enabled or perm_disabled inserted; for this button
        // a passing check inserts perm_disabled.
        if (ComposedHelper.isBatteryOptimizationIgnored(requireContext()))
        {
            Drawable drawable;

            ((Button) binding.extra).setText(getString(
                    R.string.perm_os_formatted,
                    getString(R.string.perm_disabled))
            );
            ((Button) binding.extra).setEnabled(false);

            // The button's own background is tinted and set back, so each onResume replaces the
            // tint chosen on the previous pass.
            drawable = ((Button) binding.extra).getBackground();
            drawable.setTint(requireContext().getColor(R.color.window_delay_tint));
            ((Button) binding.extra).setBackground(drawable);
        }
        else
        {
            Drawable drawable;

            ((Button) binding.extra).setText(getString(
                    R.string.perm_os_formatted,
                    getString(R.string.perm_enabled))
            );
            ((Button) binding.extra).setEnabled(true);

            drawable =  ((Button) binding.extra).getBackground();
            drawable.setTint(requireContext().getColor(R.color.window_delay_next));
            ((Button) binding.extra).setBackground(drawable);
        }

        // The autostart state is read from the SharedPreferences held by the app-wide prefManager;
        // PREF_AUTOSTART defaults to false, so a key that was never written leaves the button
        // enabled with the perm_disabled label.
        SessionHandler s = (SessionHandler) App.instance.prefManager.prefStore;
        if (((SharedPreferences) s.target).getBoolean("PREF_AUTOSTART", false))
        {
            Drawable drawable;

            ((Button) binding.root).setText(getString(
                    R.string.perm_autostart_formatted,
                    getString(R.string.perm_enabled))
            );
            ((Button) binding.root).setEnabled(false);

            drawable =  ((Button) binding.root).getBackground();
            drawable.setTint(requireContext().getColor(R.color.window_delay_tint));
            ((Button) binding.root).setBackground(drawable);
        }
        else
        {
            Drawable drawable;

            ((Button) binding.root).setText(getString(
                    R.string.perm_autostart_formatted,
                    getString(R.string.perm_disabled))
            );
            ((Button) binding.root).setEnabled(true);

            drawable =  ((Button) binding.root).getBackground();
            drawable.setTint(requireContext().getColor(R.color.window_delay_next));
            ((Button) binding.root).setBackground(drawable);
        }

        // API level 33 is Android 13; on earlier versions the state button is hidden and its label
        // is never refreshed.
        if (Build.VERSION.SDK_INT >= 33)
        {
            // Uses the same 1012 value that onCreate gave to InfoLayoutBinding.
            if (ComplexColor.Companion.hasRequiredPermissions(requireContext(), 1012))
            {
                Drawable drawable;

                ((Button) binding.state).setText(
                        getString(
                                R.string.perm_notify_formatted,
                                getString(R.string.perm_enabled)
                        )
                );
                ((Button) binding.state).setEnabled(false);

                drawable =  ((Button) binding.state).getBackground();
                drawable.setTint(requireContext().getColor(R.color.window_delay_tint));
                ((Button) binding.state).setBackground(drawable);
            }
            else
            {
                Drawable drawable;

                ((Button) binding.state).setText(getString(
                        R.string.perm_notify_formatted,
                        getString(R.string.perm_disabled))
                );
                ((Button) binding.state).setEnabled(true);

                drawable =  ((Button) binding.state).getBackground();
                drawable.setTint(requireContext().getColor(R.color.window_delay_next));
                ((Button) binding.state).setBackground(drawable);
            }
        }
        else ((Button) binding.state).setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean extendedFilter;
        // With no arguments, or no extendedFilter key, the flag is false and the countdown path at
        // the end of this method is taken.
        if (getArguments() != null)
        {
            extendedFilter = getArguments().getBoolean("extendedFilter");
            getArguments().getBoolean("isEmail", false);
        }
        else extendedFilter = false;

        ((Button) binding.target).setEnabled(false);

        ((Button) binding.extra).setOnClickListener(new StartWindowSecondClickListener(this, 0));

        // Visibility depends on BundleFactory.hasAutostartSettings, but the click listener below
        // is attached either way.
        if (BundleFactory.hasAutostartSettings(requireContext()))
            ((Button) binding.root).setVisibility(View.VISIBLE);
        else ((Button) binding.root).setVisibility(View.GONE);

        ((Button) binding.root).setOnClickListener(new StartWindowSecondClickListener(this, 1));
        ((Button) binding.target).setOnClickListener(new EmptyClickListener());

        ((Button) binding.state).setOnClickListener(new StartWindowSecondClickListener(this, 2));

        // Example: extendedFilter true hides the target button and leaves countDownTimer null.
        // With false, target stays disabled and a started ButtonCountDownTimer is stored for
        // onDestroyView.
        if (extendedFilter) ((Button) binding.target).setVisibility(View.GONE);
        else countDownTimer = new ButtonCountDownTimer(this).start();
    }
}
