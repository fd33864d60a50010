package callbacks;

import android.view.View;

import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;

/**
 * Buttons of the filter list: 0 the add FAB and 2 the empty-state button add a filter; 1 the
 * start FAB starts the forwarding services.
 */
public final class OnFilterClickListener implements View.OnClickListener {
    public final FragmentListFilters fragment;
    public final int kind;

    public OnFilterClickListener(FragmentListFilters fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            fragment.startForwardingServices();
        } else {
            fragment.onAddFilterClicked();
        }
    }
}
