package app.filter;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.R;

import fragments.notifications.NotificationsListFragment;

/** Fix of the setup list that opens the settings screen, where the Gmail account is chosen. */
public final class ComposedCallback implements View.OnClickListener {
    public final NotificationsListFragment host;
    public final int kind;

    public ComposedCallback(NotificationsListFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NavHostFragment.findNavController(host).navigate(R.id.nav_settings);
    }
}
