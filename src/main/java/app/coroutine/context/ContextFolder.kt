/*
 * Supplies the two-argument operation for Expression.visit and similar calls, with operation
 * choosing the behaviour. Mode 0 joins element texts for toString, and mode 1 is the add step of
 * CombinedContext.chain. Modes 9 to 11 and the default count, find or update thread-bound elements
 * while folding. The other modes run an action unless its signal is cancelled, fail a pending
 * update, or chain one element.
 */
package app.coroutine.context

import android.os.CancellationSignal
import app.cancellation.CancellationChecks
import app.completion.FailedResult
import app.coroutine2.UpdateMessage
import app.filter.ContextUtils
import app.threadcontext.ThreadBoundElement
import app.threadcontext.ThreadStateHolder
import callbacks.CursorUtil
import callbacks.Visitor as RoomRunner
import credential.FilterModel
import java.util.concurrent.CancellationException

public class ContextFolder(val operation: Int) : RoomRunner {
    public override fun invoke(p0: Any?, p1: Any?): Any? {
        return when (operation) {
            0 -> {
                val acc = p0 as String
                val element = p1 as ForwardStore
                // The first element gets no leading separator.
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            1 -> {
                // Adds an element to a context, keeping the interceptor element last
                val plusCallback = p0 as Expression
                val threadLocalStore = p1 as ForwardStore
                var result: Expression = threadLocalStore
                // Any existing element with the same key is removed first, so adding replaces it.
                val minusKey: Expression = plusCallback.withKey(threadLocalStore.key)
                // If removing the key leaves nothing, the new element stands alone.
                if (minusKey !== EmptyContext.EMPTY) {
                    // The interceptor, if any, is moved to the outermost node so that it stays
                    // last in visit order.
                    val interceptor = minusKey.child(RootKey.instance) as Interceptor?
                    if (interceptor == null) {
                        result = CombinedContext(threadLocalStore, minusKey)
                    } else {
                        val left = minusKey.withKey(RootKey.instance)
                        result = if (left === EmptyContext.EMPTY) {
                            CombinedContext(interceptor, threadLocalStore)
                        } else {
                            CombinedContext(interceptor, CombinedContext(threadLocalStore, left))
                        }
                    }
                }
                result
            }
            2 -> {
                val signal = (p0 as CancellationSignal?)
                val cancellationToken = (p1 as CursorUtil?)!!
                val requestCode = FilterModel.requestCode
                ContextUtils.runUnlessCancelled(signal, cancellationToken)
                Unit
            }
            3 -> {
                val signal = (p0 as CancellationSignal?)
                val cancellationToken = (p1 as CursorUtil?)!!
                // The action runs only when the signal is not reported as cancelled.
                if (CancellationChecks.isCancelled(signal)) return Unit
                cancellationToken.invoke()
                Unit
            }
            4 -> {
                val signal = (p0 as CancellationSignal?)
                val cancellationToken = (p1 as CursorUtil?)!!
                // If requested to abort, return early.
                if (CancellationChecks.isCancelled(signal)) return Unit
                cancellationToken.invoke()
                Unit
            }
            5 -> {
                // The accumulated boolean is returned unchanged whatever the element is.
                val bitmap = (p0 as Boolean?)!!
                val element = (p1 as ForwardStore?)
                bitmap
            }
            6 -> {
                (p0 as Expression).chain(p1 as ForwardStore)
            }
            7 -> {
                (p0 as Expression).chain(p1 as ForwardStore)
            }
            8 -> {
                val t = p0 as UpdateMessage
                // When no cause is given, a new CancellationException with this message is used as
                // the failure.
                t.deferred.complete(FailedResult((p1 as Throwable?) ?: CancellationException("DataStore scope was cancelled before updateData could complete"), false))
                Unit
            }
            9 -> {
                val number = (p0 as Int?)!!
                val bitmap = (p1 as ForwardStore?)
                // Counts elements, since each visited element adds one to the accumulator.
                number + 1
            }
            10 -> {
                val currentJob = p0
                val upstreamCompletion = p1 as ForwardStore?
                var acc = currentJob
                // Elements that are not thread-bound leave the accumulator as it is.
                if (upstreamCompletion is ThreadBoundElement) {
                    val count = (currentJob as? Int) ?: 1
                    // A non-Int accumulator counts as 1. Examples: accumulator 0 becomes the
                    // element itself, accumulator 2 becomes 3, and a non-Int accumulator becomes
                    // 2.
                    acc = if (count == 0) upstreamCompletion else count + 1
                }
                acc
            }
            11 -> {
                val b = (p0 as ThreadBoundElement?)
                val t = (p1 as ForwardStore?)
                // Keeps the first thread-bound element found and ignores later ones.
                b ?: (t as? ThreadBoundElement)
            }
            else -> {
                val currentJob = p0 as ThreadStateHolder
                val element = p1 as ForwardStore?
                if (element is ThreadBoundElement) {
                    // The new state from updateState and the element are stored at the same index
                    // before index advances, so values and elements stay paired.
                    val job = element.updateState(currentJob.center)
                    val receiveValueStartIndex = currentJob.index
                    currentJob.values[receiveValueStartIndex] = job
                    currentJob.index = receiveValueStartIndex + 1
                    currentJob.elements[receiveValueStartIndex] = element
                }
                currentJob
            }
        }
    }
}
