/*
 * Builds and holds the shared state of a two-stage load for one activity. It holds the contacts
 * use case run first, the Room data operation run with the contacts found, and a snackbar with a
 * spinner shown while they run. ListLoadTask and ResultObserver read these fields.
 */
package app.load;

import config.RequestConfig;
import load.LoadCallback;
import app.filter.MultiCallback;
import app.sms.filter.ContactsLoadUseCase;
import app.sms.filter.RoomDataOperation;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.snackbar.Snackbar;

public final class LoadingController
{
    public final FragmentActivity activity;
    public final ContactsLoadUseCase simpleLoader;
    /**
     * This may stay null. ResultObserver checks it before calling onDataReady().
     */
    public LoadCallback completion;
    public final Snackbar snackbar;
    public final RoomDataOperation dataLoader;

    public LoadingController(FragmentActivity activity)
    {
        this.activity = activity;

        RoomDataOperation loader = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 3, false, false);
        // The operation's database is filled from the shared MultiCallback instance's payload
        // before the operation is stored in the field.
        loader.database = (MultiCallback) MultiCallback.getInstance().payload;
        this.dataLoader = loader;

        this.simpleLoader = new ContactsLoadUseCase(App.instance.getDataRepository(), new RequestConfig(3));

        // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays up until an observer
        // dismisses it.
        this.snackbar = Snackbar.make(activity.findViewById(android.R.id.content), 2131952305, -2);
        // Place a spinner in front of the snackbar text
        ((ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent()).addView(new ProgressBar(activity), 0);
    }
}
