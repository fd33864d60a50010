/*
 * Fragment that lists notification actions built by a ComposedHelper. The list is built in
 * onCreate and shown by an adapter created in onViewCreated. onResume rebuilds it, refreshes the
 * parent's badge and toggles the empty-state text. It relies on the usual order onCreate,
 * onCreateView, onViewCreated, onResume, because onResume uses the helper, adapter and binding set
 * up earlier.
 */
package fragments.notifications;

import app.filter.ComposedHelper;
import app.filter.ViewFinder;
import app.ui.main.BaseNavFragment;
import adapter.NotificationAdapter;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.notifications.FragmentNotifications;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NotificationsListFragment extends BaseNavFragment {
    public NotificationAdapter adapter;
    public ComposedHelper binding;
    public ArrayList notifications;
    public ComposedHelper settingsManager;

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This helper is kept and reused on every resume to rebuild the list.
        this.settingsManager = new ComposedHelper(6);
        this.notifications = this.settingsManager.buildActions(this);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_notifications_list, viewGroup, false);
        // i2 names the view being looked for, so the exception reports the first one that is
        // missing.
        int i2 = R.id.notifications_list;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(R.id.notifications_list, inflate);
        if (recyclerView != null) {
            i2 = R.id.no_messages;
            TextView textView = (TextView) ViewFinder.findView(R.id.no_messages, inflate);
            if (textView != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                this.binding = new ComposedHelper(constraintLayout, recyclerView, textView);
                return constraintLayout;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so destroyed views are not kept; the next onCreateView sets it
        // again.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Rebuilt on each resume so changes made while the fragment was away show up. The same
        // list object goes to the adapter before it is notified.
        this.notifications = this.settingsManager.buildActions(this);
        NotificationAdapter notificationAdapter = this.adapter;
        notificationAdapter.items = this.notifications;
        notificationAdapter.notifyDataSetChanged();
        // The parent is cast to FragmentNotifications; a different or missing parent throws, and
        // the exception is caught and printed so the list still updates.
        try {
            ((FragmentNotifications) getParentFragment()).updateBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list shows the no-messages text (0 is VISIBLE); otherwise the text is hidden
        // with 8, GONE.
        if (this.notifications.isEmpty()) {
            ((TextView) this.binding.secondary).setVisibility(0);
        } else {
            ((TextView) this.binding.secondary).setVisibility(8);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) this.binding.primary).setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // A null drawable keeps the decoration's default divider.
        Drawable drawable = requireContext().getDrawable(R.drawable.divider_empty);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        ((RecyclerView) this.binding.primary).addItemDecoration(dividerItemDecoration);
        // Shows the list built in onCreate; onResume replaces it on the adapter soon after.
        ArrayList arrayList = this.notifications;
        NotificationAdapter notificationAdapter = new NotificationAdapter(1);
        notificationAdapter.items = arrayList;
        this.adapter = notificationAdapter;
        ((RecyclerView) this.binding.primary).setAdapter(notificationAdapter);
    }
}
