/*
 * Listens to ViewPager2 page changes in two modes picked by kind. In kind 2, made by the
 * no-argument constructor, target is a list of other page callbacks. Each of the three events is
 * forwarded to every callback in list order. In kind 0, target is the first start window fragment.
 * Each page selection restarts that fragment's delayed page-switch task and ticks the radio button
 * for the page. Scroll events do nothing outside kind 2.
 */
package app.startwindow;

import app.rx.observable.UiRunnable;

import android.os.Handler;
import android.widget.RadioButton;

import com.mitenix.smsforwarder.views.start_window.StartWindowFirstFragment;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class PageChangeDispatcher extends ViewPager2.OnPageChangeCallback {
    // 0: start window pages, 2: list of callbacks to forward to (kind 1, the copied lifecycle
    // enforcer of app/viewpager, is left out: that copy needs fragment internals)
    public final int kind;
    /**
     * Either a StartWindowFirstFragment or an ArrayList of callbacks, depending on kind; the
     * methods cast it without checking.
     */
    public final Object target;

    public PageChangeDispatcher() {
        this.kind = 2;
        // Starts empty, so dispatch reaches no one until callbacks are added to this list.
        this.target = new ArrayList<>(3);
    }

    public PageChangeDispatcher(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public void onPageScrollStateChanged(int n) {
        switch (this.kind) {
            default: {
                return;
            }
            case 2: {
                try {
                    // The loop walks the live list, so an add or remove during dispatch makes the
                    // iterator throw ConcurrentModificationException, which is rethrown as
                    // IllegalStateException.
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrollStateChanged(n);
                    }
                    return;
                }
                catch (ConcurrentModificationException illegalStateException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", (Throwable)illegalStateException);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int n, float f, int n2) {
        switch (this.kind) {
            default: {
                return;
            }
            case 2: {
                try {
                    // Position, offset fraction and pixel offset are passed on unchanged to each
                    // callback.
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrolled(n, f, n2);
                    }
                    return;
                }
                catch (ConcurrentModificationException illegalStateException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", (Throwable)illegalStateException);
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int n) {
        switch (this.kind) {
            case 0: {
                StartWindowFirstFragment startWindowFirstFragment = (StartWindowFirstFragment)this.target;
                // Removing before posting leaves at most one switch queued by this code, so every
                // selection restarts the full 4000 ms wait.
                Handler handler = startWindowFirstFragment.handler;
                UiRunnable uiRunnable = startWindowFirstFragment.pageSwitchTask;
                handler.removeCallbacks((Runnable)uiRunnable);
                handler.postDelayed((Runnable)uiRunnable, 4000L);
                // Positions 0 to 2 tick the matching radio button; any other position only
                // restarts the timer.
                switch (n) {
                    default: {
                        return;
                    }
                    case 2: {
                        ((RadioButton)startWindowFirstFragment.binding.thirdRadio).setChecked(true);
                        return;
                    }
                    case 1: {
                        ((RadioButton)startWindowFirstFragment.binding.secondRadio).setChecked(true);
                        return;
                    }
                    case 0: {
                        ((RadioButton)startWindowFirstFragment.binding.firstRadio).setChecked(true);
                        return;
                    }
                }
            }
            // Kinds other than 0 leave the switch here and forward the selection to the list.
            default: {
            }
        }
        try {
            for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                callback.onPageSelected(n);
            }
            return;
        }
        catch (ConcurrentModificationException illegalStateException) {
            throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", (Throwable)illegalStateException);
        }
    }
}
