package app.rx.observable;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.listeners.FeedbackLoadCallback;

import com.mitenix.smsforwarder.utils.dialogs.PatternTextDialogFragment;
import com.mitenix.smsforwarder.views.start_window.StartWindowFirstFragment;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

/**
 * UI-thread steps of several screens; kind picks the step and what target is.
 * 2: the start window pager moves to the next of its 3 pages (after the last, back to the first).
 * 3: the subscription screen hides its progress after a stream error.
 * 7, 8: the feedback dialog leaves its loading state (filters or messages loaded).
 * 9: the template dialog refreshes its preview.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                StartWindowFirstFragment fragment = (StartWindowFirstFragment) target;
                if (fragment.binding == null) {
                    return;
                }
                ViewPager2 pager = (ViewPager2) fragment.binding.optionThree;
                pager.setCurrentItem((pager.getCurrentItem() + 1) % 3);
                return;
            }
            case 3:
                ((FragmentNewSubs) target).bindingHolder.hideProgress();
                return;
            case 7:
            case 8:
                ((FeedbackLoadCallback) target).fragment.showLoading(false);
                return;
            default:
                ((PatternTextDialogFragment) target).refreshPreview();
        }
    }
}
