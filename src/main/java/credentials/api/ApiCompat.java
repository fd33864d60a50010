/*
 * Static wrappers that each forward to one newer Android framework or Material component call, so
 * callers reach those APIs through a single class. Each helper takes the target object and applies
 * one setting with fixed arguments. Where the framework returns the object, the helper hands it
 * back so calls can be chained.
 */
package credentials.api;

import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.search.SearchBar;

public abstract class ApiCompat {
    public static ActivityOptions allowBackgroundActivityStart(ActivityOptions activityOptions) {
        // The mode is passed as the literal 1, and the options object returned by the framework
        // comes back to the caller.
        return activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static BroadcastOptions enableShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }

    public static JobScheduler forWorkNamespace(JobScheduler jobScheduler) {
        // Returns a scheduler limited to the fixed namespace in the literal, so jobs scheduled
        // through it are kept apart from jobs in other namespaces.
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler");
    }

    public static void sendBroadcastWithOptions(Context context, Intent intent, Bundle bundle) {
        // A null receiver permission means receivers need no permission to get the broadcast; the
        // bundle carries the broadcast options.
        context.sendBroadcast(intent, null, bundle);
    }

    public static void enableHandwriting(EditText editText) {
        editText.setIsHandwritingDelegate(true);
    }

    public static void setHandwritingBoundsOffsets(SearchBar searchBar, float f, float f2) {
        // Only the left and right offsets come from the caller; the top and bottom offsets are
        // always zero.
        searchBar.setHandwritingBoundsOffsets(f, 0.0f, f2, 0.0f);
    }
}
