/*
 * Receives use-case results for LoadingController in two modes. Mode 1 takes the contact list from
 * ListLoadTask: an empty list dismisses the snackbar, and a non-empty list starts the data
 * operation with a new mode 0 observer. Mode 0 watches that second stage. On completion it
 * dismisses the snackbar and calls the optional completion callback; on error it only dismisses.
 */
package app.load;

import core.UseCase;
import load.LoadCallback;
import app.sms.filter.ContactListHolder;

import subscriptions.ui.ReactiveHolder;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class ResultObserver extends ReactiveHolder
{
    public final int mode;
    public final LoadingController holder;

    public ResultObserver(LoadingController holder, int mode)
    {
        super(1);
        this.mode = mode;
        this.holder = holder;
    }

    private final void ignoreError(Throwable e) {}

    @Override
    public void onNext2(Object result)
    {
        switch (mode)
        {
            case 1:
                List contacts = (List) result;
                // Example: a list of three contacts is wrapped in a ContactListHolder and sent to
                // dataLoader. A list of zero contacts ends the load here, so the snackbar must be
                // dismissed now, because no mode 0 observer will exist to do it.
                if (contacts.size() == 0)
                {
                    Snackbar s = holder.snackbar;
                    if (s != null)
                    {
                        s.dismiss();
                    }
                }
                else
                {
                    UseCase loader = holder.dataLoader;
                    ResultObserver observer = new ResultObserver(holder, 0);
                    ContactListHolder request = new ContactListHolder();
                    request.contacts = contacts;
                    loader.execute(observer, request);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onComplete()
    {
        switch (mode)
        {
            case 0:
                holder.snackbar.dismiss();
                LoadCallback completion = holder.completion;
                if (completion != null)
                {
                    completion.onDataReady();
                }
                return;
            default:
                // Mode 1 completion defers to ReactiveHolder and leaves the snackbar alone. By
                // then onNext2 has either dismissed it or handed it to a mode 0 observer.
                super.onComplete();
                return;
        }
    }

    @Override
    public final void onError(Throwable e)
    {
        switch (mode)
        {
            // A mode 1 error dismisses the snackbar, since no chained load will follow it.
            case 1:
                Snackbar s = holder.snackbar;
                if (s != null)
                {
                    s.dismiss();
                }
                return;
            case 0:
                holder.snackbar.dismiss();
                return;
            default:
                return;
        }
    }
}
