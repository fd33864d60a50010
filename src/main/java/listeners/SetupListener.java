package listeners;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.R;

import app.filter.ComposedHelper;

import fragments.notifications.NotificationsListFragment;

/** Last item of the setup list: opens the help screen. */
public final class SetupListener implements View.OnClickListener {
    public ComposedHelper owner;
    public NotificationsListFragment host;

    @Override
    public void onClick(View view) {
        NavHostFragment.findNavController(host).navigate(R.id.nav_help);
    }
}
