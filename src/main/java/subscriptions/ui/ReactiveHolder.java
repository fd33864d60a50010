/*
 * Observer and disposable for RxJava streams that keeps its upstream subscription in an atomic
 * reference. onSubscribe accepts a subscription only once. dispose releases the subscription and
 * leaves the DISPOSED marker in the reference, and isDisposed compares against that marker. onNext
 * forwards values to onNext2 for subclasses. Kind 0 also writes an event-log entry on completion
 * and on error.
 */
package subscriptions.ui;

import java.util.concurrent.atomic.AtomicReference;

import analytics.EventLog;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

public class ReactiveHolder implements Observer, Disposable, CompletableObserver {
    public final int kind;
    public final AtomicReference disposable;

    public ReactiveHolder(int id) {
        this.kind = id;
        // Both branches create the same empty reference, so kind affects only the later callbacks.
        switch (id) {
            case 1:
                this.disposable = new AtomicReference<>();
                return;
            default:
                this.disposable = new AtomicReference<>();
                return;
        }
    }

    private void release() {
    }

    private void handleError(Throwable e) {
    }

    @Override
    public final void onSubscribe(Disposable d) {
        switch (this.kind) {
            case 0:
                // If a subscription is already held, setOnce disposes the new one and reports a
                // protocol violation. Kind 0 names ReactiveHolder in that report; other kinds name
                // the runtime class.
                EndConsumerHelper.setOnce(this.disposable, d, ReactiveHolder.class);
                return;
            default:
                EndConsumerHelper.setOnce(this.disposable, d, this.getClass());
                return;
        }
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                // Atomically swaps in the DISPOSED marker and disposes the subscription it held.
                // Any later onSubscribe then disposes its argument at once.
                DisposableHelper.dispose(this.disposable);
                return;
            default:
                DisposableHelper.dispose(this.disposable);
                return;
        }
    }

    @Override
    public void onNext(Object message) {
        // Forwarding keeps the Observer signature in onNext while subclasses override onNext2 to
        // take each value.
        onNext2(message);
    }

    /** Subclasses take each value here. */
    public void onNext2(Object message) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public boolean isDisposed() {
        // Reads true only after dispose(); a stream that completed or failed without a dispose
        // still reads false.
        return this.disposable.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        switch (this.kind) {
            case 0:
                EventLog.log2(10001, "JOPA: Result END");
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        switch (this.kind) {
            case 0:
                EventLog.log2(10001, "JOPA: onError()");
                return;
            default:
                return;
        }
    }
}
