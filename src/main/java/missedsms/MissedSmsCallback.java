package missedsms;

import java.util.ArrayList;
import java.util.List;

import model.Filter2;
import subscriptions.ui.ReactiveHolder;

/**
 * Step result of the missed-SMS check: kind 0 takes the app's contacts and loads the filters,
 * any other kind takes the filters and checks the inbox.
 */
public final class MissedSmsCallback extends ReactiveHolder {
    public final MissedSmsChecker checker;

    public MissedSmsCallback(MissedSmsChecker checker, int kind) {
        super(kind);
        this.checker = checker;
    }

    @Override
    public void onNext2(Object result) {
        if (kind == 0) {
            checker.contacts = new ArrayList((List) result);
            checker.missedSmsUseCase.execute(new MissedSmsCallback(checker, 1), null);
        } else {
            checker.check((List<Filter2>) result);
        }
    }
}
