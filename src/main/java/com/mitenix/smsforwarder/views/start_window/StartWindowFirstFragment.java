/*
 * Builds the first start-window page. onCreateView inflates window_start_one and looks up nine
 * child views in a fixed order. It wraps all of them except the LinearLayout in a ScreenBinding,
 * and throws with the resource name of the first view it cannot find. onViewCreated gives the
 * pager a ServiceHolder adapter, attaches click, checked-change and page-change listeners, posts
 * pageSwitchTask to the main-thread handler, hides the action bar and listens for the
 * FRAGMENT_KEY_RESULT_POLICY result. onDestroyView removes the pending task, the callback and the
 * adapter before dropping the binding, so binding is only valid between view creation and
 * destruction.
 */
package com.mitenix.smsforwarder.views.start_window;

import androidx.lifecycle.d0_2;

import app.auth.callback.AuthCheckedChangeListener;

import app.filter.ViewFinder;

import app.filter.listeners.FragmentResultDispatcher;

import app.rx.observable.UiRunnable;

import app.sms.ServiceHolder;

import app.startwindow.FirstFragmentClickListener;
import app.startwindow.PageChangeDispatcher;

import app.ui.ScreenBinding;

import app.ui.main.BaseActivity;
import app.ui.main.BaseNavFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public class StartWindowFirstFragment extends BaseNavFragment {
    /**
     * Set only when every lookup in onCreateView succeeds and cleared in onDestroyView;
     * onViewCreated and onDestroyView dereference it without a null check.
     */
    public ScreenBinding binding;
    /**
     * Bound to the main looper, so pageSwitchTask runs on the UI thread no matter where it is
     * posted from.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 4000 ms delay in onViewCreated and removed in onDestroyView, so a run still
     * pending when the view goes away is dropped.
     */
    public final UiRunnable pageSwitchTask = new UiRunnable(this, 2);
    /**
     * Kept as a field because onDestroyView must unregister the same instance that onViewCreated
     * registered.
     */
    public PageChangeDispatcher pageChangeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.window_start_one, container, false);

        // Holds the ID of the view currently being looked up, so when a lookup returns null the
        // error after the nested checks names exactly that view.
        int id;
        Button submit;
        id = R.id.button_submit;
        submit = (Button) ViewFinder.findChildView(R.id.button_submit, root);
        if (submit != null) {
            id = R.id.checkbox_submit;
            MaterialCheckBox checkbox;
            checkbox = (MaterialCheckBox) ViewFinder.findChildView(R.id.checkbox_submit, root);
            if (checkbox != null) {
                id = R.id.constraintLayout;
                LinearLayout constraint;
                // This lookup only gates success; the LinearLayout is never passed to
                // ScreenBinding.
                constraint = (LinearLayout) ViewFinder.findChildView(R.id.constraintLayout, root);
                if (constraint != null) {
                    id = R.id.option_one;
                    RadioButton optionOne;
                    optionOne = (RadioButton) ViewFinder.findChildView(R.id.option_one, root);
                    if (optionOne != null) {
                        RadioButton optionTwo;
                        id = R.id.option_two;
                        optionTwo = (RadioButton) ViewFinder.findChildView(R.id.option_two, root);
                        if (optionTwo != null) {
                            RadioButton optionThree;
                            id = R.id.option_three;
                            optionThree = (RadioButton) ViewFinder.findChildView(R.id.option_three, root);
                            if (optionThree != null) {
                                TextView text_header;
                                id = R.id.text_title;
                                text_header = (TextView) ViewFinder.findChildView(R.id.text_title, root);
                                if (text_header != null) {
                                    TextView text_description;
                                    id = R.id.text_description;
                                    text_description = (TextView) ViewFinder.findChildView(R.id.text_description, root);
                                    if (text_description != null) {
                                        ViewPager2 view_pager;
                                        id = R.id.view_pager;
                                        view_pager = (ViewPager2) ViewFinder.findChildView(R.id.view_pager, root);
                                        if (view_pager != null) {
                                            RelativeLayout rootLayout;
                                            // The inflated root itself is cast, so
                                            // window_start_one must have a RelativeLayout at its
                                            // top or this throws ClassCastException.
                                            rootLayout = (RelativeLayout) root;
                                            binding = new ScreenBinding(rootLayout, submit, checkbox, optionOne, optionTwo, optionThree, text_header, text_description, view_pager);
                                            return rootLayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, a missing text_description leaves
        // id at R.id.text_description, and that view's full resource name is reported.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending task is removed before the binding is cleared, so it cannot fire after
        // teardown has started.
        handler.removeCallbacks(pageSwitchTask);
        ((ViewPager2) binding.optionThree).unregisterOnPageChangeCallback(pageChangeCallback);
        ((ViewPager2) binding.optionThree).setAdapter(null);
        // Both references are dropped so the fragment, which can outlive its view, does not keep
        // the destroyed view hierarchy alive.
        pageChangeCallback = null;
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ViewPager2) binding.optionThree).setAdapter(new ServiceHolder(this, 1));
        ((Button) binding.header).setOnClickListener(new FirstFragmentClickListener(this, 0));
        // The delay is in milliseconds, so pageSwitchTask first runs four seconds after the view
        // is created.
        handler.postDelayed(pageSwitchTask, 4000L);

        pageChangeCallback = new PageChangeDispatcher(this, 0);
        ((ViewPager2) binding.optionThree).registerOnPageChangeCallback(pageChangeCallback);
        ((TextView) binding.optionOne).setOnClickListener(new FirstFragmentClickListener(this, 1));

        ((MaterialCheckBox) binding.submitButton).setOnCheckedChangeListener(
                new AuthCheckedChangeListener(this, 2)
        );

        // Keep the navigation drawer closed while the start window is shown
        try {
            BaseActivity activity = (BaseActivity)(requireActivity());
            // A failed cast of the activity or a null action bar throws here and is caught below,
            // which leaves the drawer lock unset.
            activity.getSupportActionBar().hide();

            ((DrawerLayout) activity.getBinding().third).setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            );
        } catch (Exception e) {
            // The exception is recorded rather than rethrown, so the fragment-result listener
            // below is still registered.
            d0_2.Companion.recordException(e);
        }

        // With this fragment as the lifecycle owner, results for this key are delivered only while
        // it is at least started, and the listener is removed when it is destroyed.
        getParentFragmentManager().setFragmentResultListener(
                "FRAGMENT_KEY_RESULT_POLICY",
                this,
                new FragmentResultDispatcher(this, 10)
        );
    }
}
