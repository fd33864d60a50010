package app.filter.listeners;

import android.util.Log;
import android.widget.CompoundButton;

import com.mitenix.smsforwarder.App;

import analytics.EventLog;
import records.ReviewDataBuilder;
import app.session.SessionHandler;
import app.volley.PrefManager;

/**
 * type 0 only logs. Type 1 stores PREF_ENCRYPT_DEBUG. Any other type stores the review data's
 * active flag.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;

    public SwitchCheckedListener(int type) {
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        boolean unchecked = true;
        if (this.type == 0) {
            EventLog.log2(100020, "switchDelay onCheckedChange() - " + z);
        } else if (this.type != 1) {
            // active is the inverse of the switch: checked stores false, unchecked stores true.
            // The whole review data is rewritten as JSON under PREF_REVIEW_DATA.
            if (z) {
                unchecked = false;
            }
            Log.d("AppLog", "CHECK CHANGE " + unchecked);
            PrefManager prefManager = App.instance.prefManager;
            ReviewDataBuilder reviewData = prefManager.getReviewData();
            reviewData.active = unchecked;
            String json = reviewData.toJson().toString();
            ((SessionHandler) prefManager.prefStore).putStringPref("PREF_REVIEW_DATA", json);
        } else {
            ((SessionHandler) App.instance.prefManager.prefStore).putBooleanPref("PREF_ENCRYPT_DEBUG", z);
        }
    }
}
