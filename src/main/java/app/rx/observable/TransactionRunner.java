/*
 * Contract for running an Invokable under a string argument with a completion continuation.
 */
package app.rx.observable;

import kotlin.coroutines.Continuation;
import callbacks.Invokable;

public interface TransactionRunner {
    Object runInTransaction(String str, Invokable invokable, Continuation completion);
}
