/*
 * Takes the deferred's completion cause and settles the completer with cancellation, the failure
 * or the completed value.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred as AwaitableJob
import java.util.concurrent.CancellationException

/**
 * Completion handler that forwards the outcome of [deferred] to [completer].
 */
class DeferredCompleterCallback(
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val deferred: AwaitableJob<Any?>
) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            if (throwable is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(throwable)
            }
        } else {
            // Reached only when no cause was given. getCompleted throws if the deferred is not
            // complete.
            completer.set(deferred.getCompleted())
        }
        return Unit
    }
}
