/*
 * Handles clicks in the regex step of filter editing. Type 0 opens the editor for a new, empty
 * Regex, and any other type opens the edit screen with the fragment's whole regex list.
 */
package app.filter.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRegexs;

import model.Regex;

public final class RegexClickListener implements View.OnClickListener {
    public final int type;
    public final FragmentNewFilterRegexs fragment;

    public RegexClickListener(FragmentNewFilterRegexs fragmentNewFilterRegexs, int type) {
        this.type = type;
        this.fragment = fragmentNewFilterRegexs;
    }

    @Override
    public final void onClick(View view) {
        if (this.type != 0) {
            FragmentNewFilterRegexs fragmentNewFilterRegexs = this.fragment;
            fragmentNewFilterRegexs.getClass();
            Bundle bundle = new Bundle();
            // Both branches use the key BUNDLE_KEY_REGEX, but this one stores a list and the other
            // a single Regex, so each destination must read the matching type.
            bundle.putParcelableArrayList("BUNDLE_KEY_REGEX", fragmentNewFilterRegexs.regexes);
            NavHostFragment.findNavController(fragmentNewFilterRegexs).navigate(R.id.action_newFilterRegexs_to_rulregexfilteredit, bundle, null);
            return;
        }
        FragmentNewFilterRegexs newRegexFragment = this.fragment;
        // A position of -1 records that the editor was opened for a new entry, not an existing
        // row.
        newRegexFragment.selectedPosition = -1;
        Bundle newRegexBundle = new Bundle();
        newRegexBundle.putParcelable("BUNDLE_KEY_REGEX", new Regex());
        NavHostFragment.findNavController(newRegexFragment).navigate(R.id.action_newFilterRegexs_to_regexnewedit, newRegexBundle, null);
    }
}
