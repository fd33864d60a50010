package missedsms;

import android.util.Log;

import subscriptions.ui.ReactiveHolder;

/**
 * Step result of the missed-SMS check.
 */
public final class MissedSmsCallback extends ReactiveHolder {
    public final MissedSmsChecker checker;

    public MissedSmsCallback(MissedSmsChecker checker, int kind) {
        super(kind);
        this.checker = checker;
    }

    @Override
    public void onNext2(Object result) {
        Log.d("APP_LOG", "missed sms check - " + result);
    }
}
