/*
 * Adds a suspendable canRun check and a transaction call that takes a Room transaction type and a
 * block.
 */
package app.rx.observable;

import androidx.room.Transactor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ExtendedTransactionRunner extends TransactionRunner {
    Boolean canRun(Continuation continuation);

    Object runTransaction(Transactor.SQLiteTransactionType transactionWrapper, Function2 invoke, Continuation input);
}
