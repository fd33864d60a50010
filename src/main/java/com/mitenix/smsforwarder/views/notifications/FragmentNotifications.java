/*
 * Shows a tabbed pager screen and keeps a count badge on one tab. onCreateView binds the pager and
 * the tab layout. onViewCreated links them with a TabLayoutMediator, sets the page adapter and
 * starts a RoomDataOperation whose NotificationCountCallback holds this fragment. updateBadge
 * counts the setup conditions still unmet and shows that count on notificationsTab.
 */
package com.mitenix.smsforwarder.views.notifications;

import app.core.ComplexColor;

import config.RequestConfig;

import app.ui.main.BaseNavFragment;

import app.filter.ComposedHelper;
import app.filter.ViewFinder;
import app.filter.listeners.FragmentResultDispatcher;

import app.notify.ForwarderManager;

import app.sms.ServiceHolder;

import app.sms.filter.RoomDataOperation;

import fragments.notifications.NotificationCountCallback;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.mitenix.smsforwarder.App;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class FragmentNotifications extends BaseNavFragment {

    /**
     * Holds the root, the pager (primary) and the tab layout (secondary); it is set in
     * onCreateView and cleared in onDestroyView.
     */
    public ForwarderManager binding;

    public TabLayout.Tab notificationsTab;

    public TabLayout.Tab firstTab;

    /**
     * Adds one for each unmet condition: battery optimization not ignored, a missing permission on
     * API 33+, and an empty Gmail account. For example, on Android 13 with all three unmet the
     * badge shows 3, and with none it is hidden. Nothing happens while notificationsTab is null.
     * The badge goes on the setup tab (notificationsTab, page 0); the news tab (firstTab) carries
     * the unread news count.
     */
    public final void updateBadge() {
        // The same App instance is passed to the battery and permission checks.
        App app = (App) new ComposedHelper(6).primary;
        int notifications = 0;
        if (!ComposedHelper.isBatteryOptimizationIgnored(app)) {
            // This is the first check, so the count starts at 1 here.
            notifications = 0 + 1;
        }
        if (Build.VERSION.SDK_INT >= 33 && !ComplexColor.hasRequiredPermissions(app, 1012)) {
            notifications++;
        }
        if (ComposedHelper.isGmailAccountEmpty()) {
            notifications++;
        }
        if (this.notificationsTab != null) {
            // The badge is made visible before the number is set, so one hidden by an earlier zero
            // count reappears once the count rises again.
            this.notificationsTab.getOrCreateBadge().setVisible(true);
            this.notificationsTab.getOrCreateBadge().setNumber(notifications);
            if (notifications == 0) {
                this.notificationsTab.getOrCreateBadge().setVisible(false);
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // missingId is updated before each lookup, so the exception names the first required view
        // that is absent.
        View view = inflater.inflate(2131492954, container, false);
        // Tracks the id reported when a required view is missing
        int missingId = 2131296925;
        ViewPager2 pager = (ViewPager2) ViewFinder.findChildView(2131296925, view);
        if (pager != null) {
            missingId = 2131297103;
            TabLayout tabLayout = (TabLayout) ViewFinder.findChildView(2131297103, view);
            if (tabLayout != null) {
                LinearLayout root = (LinearLayout) view;
                this.binding = new ForwarderManager(root, pager, tabLayout);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is destroyed.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mediator is attached only after the pager has an adapter, because
        // TabLayoutMediator.attach requires one.
        TabLayoutMediator mediator = new TabLayoutMediator((TabLayout) binding.secondary, (ViewPager2) binding.primary, new FragmentResultDispatcher(this, 6));
        ((ViewPager2) binding.primary).setAdapter(new ServiceHolder(this, 0));
        mediator.attach();
        // Runs operation 15 with RequestConfig(3), reporting through a NotificationCountCallback
        // that holds this fragment; the second argument is null.
        new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 15).execute(new NotificationCountCallback(this), null);
    }
}
