package presenter;

import android.util.Log;

import app.filter.ContactGroupHolder;
import subscriptions.ui.ReactiveHolder;

/**
 * Result of switching a filter on or off; the list refreshes through the filter flow.
 */
public final class ActivateFilterCallback extends ReactiveHolder {
    public final ContactGroupHolder presenter;

    public ActivateFilterCallback(ContactGroupHolder presenter, int kind) {
        super(kind);
        this.presenter = presenter;
    }

    @Override
    public void onNext2(Object result) {
        Log.d("APP_LOG", "filter switched - " + result);
    }
}
