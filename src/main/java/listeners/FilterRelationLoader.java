package listeners;

import android.view.View;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentSimpleEditFilter;

/**
 * Buttons of the simple filter editor. Kind 0 opens the step editor at its first step (name and
 * options) with the filter edited so far; kind 1 saves.
 */
public final class FilterRelationLoader implements View.OnClickListener {
    public final FragmentSimpleEditFilter fragment;
    public final int kind;

    public FilterRelationLoader(FragmentSimpleEditFilter fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        EditFilterActivity activity = fragment.activity;
        if (kind == 0) {
            activity.stage = 1;
            activity.updateSubmitButton(false);
            activity.getNavController().navigate(R.id.idNamePanel, activity.createResultBundle(), null);
        } else {
            activity.saveFilter();
        }
    }
}
