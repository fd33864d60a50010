package callbacks;

import android.util.Log;

import app.filter.ContactGroupHolder;
import subscriptions.ui.ReactiveHolder;

/**
 * Result of saving a filter from the list; the list itself refreshes through the filter flow.
 */
public final class ContactGroupCallback extends ReactiveHolder {
    public final ContactGroupHolder presenter;

    public ContactGroupCallback(ContactGroupHolder presenter, int kind) {
        super(kind);
        this.presenter = presenter;
    }

    @Override
    public void onNext2(Object result) {
        Log.d("APP_LOG", "filter saved - " + result);
    }
}
