package adapters;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

/**
 * The subscription screen's restore check (kind 26). It would restore purchases from a store, but
 * there is no store billing (App.getBilling() is stubs.BillingStandIn, which has none), so there is
 * nothing to restore and it completes at once. errorConsumer receives a failure of the check.
 */
public final class SourceAdapter extends Completable {
    public final Consumer errorConsumer;
    public final int kind;

    public SourceAdapter(Consumer errorConsumer, int kind) {
        this.errorConsumer = errorConsumer;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
