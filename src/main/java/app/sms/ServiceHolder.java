package app.sms;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.startwindow.StartWindowInfoFragment;

import fragments.notifications.NewsListFragment;
import fragments.notifications.NotificationsListFragment;

/**
 * Pages of a ViewPager2. Kind 0 (notifications screen): the setup-fixes list, then the news list.
 * Kind 1 (start window): three info pages.
 */
public final class ServiceHolder extends FragmentStateAdapter {
    public final int kind;

    public ServiceHolder(Fragment fragment, int kind) {
        super(fragment);
        this.kind = kind;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (kind == 0) {
            return position == 0 ? new NotificationsListFragment() : new NewsListFragment();
        }
        StartWindowInfoFragment page = new StartWindowInfoFragment();
        page.page = position;
        return page;
    }

    @Override
    public int getItemCount() {
        return kind == 0 ? 2 : 3;
    }
}
