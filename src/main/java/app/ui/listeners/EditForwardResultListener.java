/*
 * Takes results from the template dialogs and stores them on EditForwardDialogFragment's working
 * goal. Mode 0 handles the pattern text result and any other mode handles the URL template result.
 * Both read BUNDLE_KEY_TEMPLATE; a missing pattern or an empty URL leaves the existing option
 * unchanged.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentResultListener;

import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;

public final class EditForwardResultListener implements FragmentResultListener {
    public final int mode;
    public final EditForwardDialogFragment fragment;

    public EditForwardResultListener(EditForwardDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String key, Bundle result) {
        switch (mode) {
            case 0:
                EditForwardDialogFragment fragment = this.fragment;
                Log.d("GAWK", "PatternTextDialogFragment.FRAGMENT_KEY_RESULT_TEMPLATE_EDIT return");
                String patternReceived = result.getString("BUNDLE_KEY_TEMPLATE");
                if (patternReceived != null) {
                    fragment.workingGoal.setOption("OPTION_PATTERN_TEXT", patternReceived);
                }
                Log.d("GAWK", patternReceived);
                return;
            default:
                EditForwardDialogFragment fragment2 = this.fragment;
                // The empty default makes a missing key count as an empty template, which is then
                // ignored.
                String urlReceived = result.getString("BUNDLE_KEY_TEMPLATE", "");
                if (!urlReceived.isEmpty()) {
                    fragment2.workingGoal.setOption("OPTION_URL_TEMPLATE", urlReceived);
                }
                Log.d("GAWK", "UrlTemplateDialogFragment.FRAGMENT_KEY_RESULT_URL_TEMPLATE_EDIT return " + urlReceived);
                return;
        }
    }

}
