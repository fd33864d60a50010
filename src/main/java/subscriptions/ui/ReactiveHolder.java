package subscriptions.ui;

import java.util.concurrent.atomic.AtomicReference;

import analytics.EventLog;

import f3.c_2;
import f3.d_2;
import h3.b_2;

/**
 * Holds one disposable reference; kind 0 logs completion and errors, while other kinds ignore
 * them.
 */
public class ReactiveHolder implements c_2, b_2, d_2 {
    public final int kind;
    public final AtomicReference disposable;

    public ReactiveHolder(int id) {
        this.kind = id;
        // Both kinds start with an empty reference.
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
    public final void a(b_2 d) {
        switch (this.kind) {
            case 0:
                q0.i_2.i(this.disposable, d, ReactiveHolder.class);
                return;
            default:
                q0.i_2.i(this.disposable, d, this.getClass());
                return;
        }
    }

    @Override
    public final void b() {
        switch (this.kind) {
            case 0:
                k3.b_2.a(this.disposable);
                return;
            default:
                k3.b_2.a(this.disposable);
                return;
        }
    }

    @Override
    public void c(Object message) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    public boolean d() {
        // True once the reference holds the DISPOSED marker.
        return this.disposable.get() == k3.b_2.DISPOSED;
    }

    @Override
    public void onComplete() {
        switch (this.kind) {
            case 0:
                // Only kind 0 logs, so other kinds complete silently.
                EventLog.log(10001, "JOPA: Result END");
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        switch (this.kind) {
            case 0:
                EventLog.log(10001, "JOPA: onError()");
                return;
            default:
                return;
        }
    }
}
