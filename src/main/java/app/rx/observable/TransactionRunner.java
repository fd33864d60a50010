package app.rx.observable;

import app.coroutine.impl.ContinuationBase;
import callbacks.Invokable;

/**
 * Suspending call; the result may arrive later through completion.
 */
public interface TransactionRunner {
    Object runInTransaction(String str, Invokable invokable, ContinuationBase completion);
}
