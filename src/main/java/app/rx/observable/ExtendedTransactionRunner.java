package app.rx.observable;

import app.coroutine.context.ResumeCallback;
import app.coroutine.impl.SuspendBlock;
import callbacks.BiInvokable;

public interface ExtendedTransactionRunner extends TransactionRunner {
    /**
     * Returns a Boolean, so the result may be null as well as true or false.
     */
    Boolean canRun(ResumeCallback continuation);

    Object runTransaction(TransactionMode transactionWrapper, BiInvokable invoke, SuspendBlock input);
}
