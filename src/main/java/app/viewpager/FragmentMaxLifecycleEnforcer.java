/*
 * Keeps only the ViewPager2's current page resumed. When the pager is idle and the selected
 * position or the data set has changed, every other added fragment is capped at STARTED and the
 * current one at RESUMED in a single transaction, and menu visibility follows the selection.
 * fragmentAdapter supplies the fragment map, the fragment manager and the callback queue.
 * ViewPagerDataObserver triggers updates on data changes, and findViewPager takes the pager from a
 * RecyclerView's direct parent.
 */
package app.viewpager;

import app.sms.ServiceHolder;

import app.startwindow.PageChangeDispatcher;

import app.ui.listeners.SmsQueue;

import android.view.ViewParent;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import collection.LongArrayMap;

public final class FragmentMaxLifecycleEnforcer {
    public final ServiceHolder fragmentAdapter;
    public M2.c_2 pageChangeCallback;
    public ViewPagerDataObserver dataObserver;
    public PageChangeDispatcher stateListener;
    /**
     * -1 matches no position, so the first idle update always runs.
     */
    public long selectedItemId = -1;
    public ViewPager2 viewPager;

    public FragmentMaxLifecycleEnforcer(ServiceHolder serviceHolder) {
        this.fragmentAdapter = serviceHolder;
    }

    public static ViewPager2 findViewPager(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);
    }

    public final void updateFragmentVisibility(boolean dataSetChanged) {
        Fragment candidate;
        ServiceHolder serviceHolder = this.fragmentAdapter;
        // No update is made while fragmentManager.K() returns true.
        if (serviceHolder.fragmentManager.K()) {
            return;
        }
        // Scroll state 0 is idle, so changes made mid-swipe wait for a later call.
        if (this.viewPager.getScrollState() == 0) {
            LongArrayMap<Fragment> fragments = serviceHolder.fragments;
            if (fragments.isEmpty() || serviceHolder.getItemCount() == 0) {
                return;
            }
            int currentItem = this.viewPager.getCurrentItem();
            if (currentItem >= serviceHolder.getItemCount()) {
                return;
            }
            // The position itself serves as the fragment key; for example, page 2 looks up key 2.
            long currentItemId = currentItem;
            // dataSetChanged forces a rebuild even when the selection is unchanged.
            if (currentItemId == this.selectedItemId && !dataSetChanged) {
                return;
            }
            Fragment currentFragment = fragments.get(currentItemId);
            // If the current fragment is not yet added, selectedItemId stays unchanged, so the
            // next call tries again.
            if (currentFragment != null && currentFragment.isAdded()) {
                this.selectedItemId = currentItemId;
                FragmentManager fragmentManager = serviceHolder.fragmentManager;
                fragmentManager.getClass();
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                ArrayList dispatchedEvents = new ArrayList();
                Fragment primaryFragment = null;
                // Example: with added fragments at keys 0, 1 and 2 and page 1 selected, fragments
                // 0 and 2 are capped at STARTED and lose menu visibility. Fragment 1 keeps its
                // menu and becomes primaryFragment.
                for (int i = 0; i < fragments.size(); i++) {
                    long itemId = fragments.keyAt(i);
                    Fragment fragment = fragments.valueAt(i);
                    if (fragment.isAdded()) {
                        if (itemId != this.selectedItemId) {
                            transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                            SmsQueue callbackDispatcher = serviceHolder.smsQueue;
                            callbackDispatcher.getClass();
                            ArrayList callbackEvents = new ArrayList();
                            Iterator iterator = ((CopyOnWriteArrayList) callbackDispatcher.callbacks).iterator();
                            // Registered callbacks cannot be dispatched here
                            if (iterator.hasNext()) {
                                iterator.next().getClass();
                                throw new ClassCastException();
                            }
                            dispatchedEvents.add(callbackEvents);
                            // Non-selected fragments keep the previous candidate, so
                            // primaryFragment ends as the selected fragment.
                            candidate = primaryFragment;
                        } else {
                            candidate = fragment;
                        }
                        fragment.setMenuVisibility(itemId == this.selectedItemId);
                        primaryFragment = candidate;
                    }
                }
                if (primaryFragment != null) {
                    transaction.setMaxLifecycle(primaryFragment, Lifecycle.State.RESUMED);
                    SmsQueue callbackDispatcher = serviceHolder.smsQueue;
                    callbackDispatcher.getClass();
                    ArrayList callbackEvents = new ArrayList();
                    Iterator iterator = ((CopyOnWriteArrayList) callbackDispatcher.callbacks).iterator();
                    // Registered callbacks cannot be dispatched here
                    if (iterator.hasNext()) {
                        iterator.next().getClass();
                        throw new ClassCastException();
                    }
                    dispatchedEvents.add(callbackEvents);
                }
                // The transaction is committed only when it has recorded operations in
                // transaction.a.
                if (!transaction.a.isEmpty()) {
                    transaction.f();
                    // The primary fragment's event list was added last; reversing makes it the
                    // first one dispatched after the commit.
                    Collections.reverse(dispatchedEvents);
                    Iterator eventIterator = dispatchedEvents.iterator();
                    while (eventIterator.hasNext()) {
                        List events = (List) eventIterator.next();
                        serviceHolder.smsQueue.getClass();
                        SmsQueue.dispatchCallbacks(events);
                    }
                }
            }
        }
    }
}
