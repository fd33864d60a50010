package adapter;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRules;

import java.util.HashMap;

import model.Rule;

/**
 * Buttons of a rule group row (MultiTypeAdapter mode 3). Action 0 adds a rule to this group,
 * 1 adds a rule in a new group (the next free group id), 2 removes the group with its rules.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final int groupKey;
    public final int action;

    public PositionClickListener(MultiTypeAdapter adapter, int groupKey, int action) {
        this.adapter = adapter;
        this.groupKey = groupKey;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        FragmentNewFilterRules fragment = (FragmentNewFilterRules) adapter.host;
        HashMap groups = (HashMap) adapter.items;
        if (action == 2) {
            groups.remove(groupKey);
            adapter.notifyDataSetChanged();
            fragment.updateEmptyState();
            return;
        }
        Rule rule = new Rule();
        rule.groupId = groupKey;
        if (action == 1) {
            for (Object key : groups.keySet()) {
                rule.groupId = Math.max(rule.groupId, (Integer) key + 1);
            }
        }
        fragment.selectedPosition = -1;
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_RULE", rule);
        NavHostFragment.findNavController(fragment)
                .navigate(R.id.action_newFilterDestination_to_newFilterRuleDestination, bundle, null);
    }
}
