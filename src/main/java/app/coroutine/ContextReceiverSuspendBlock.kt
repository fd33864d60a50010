/*
 * Turns a two-argument suspend block into a continuation with its own coroutine context. The first
 * resume calls block with receiver and this object as its continuation, and a later resume returns
 * the value the block suspended for.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation bound to [context] that runs [block] with [receiver] on its first resume
 * and passes the result through on its second.
 */
class ContextReceiverSuspendBlock(
    completion: Continuation<Any?>?,
    context: CoroutineContext?,
    @JvmField val block: Function2<Continuation<*>?, Continuation<Any?>, Any?>?,
    @JvmField val receiver: Continuation<*>?
) : ContinuationImpl(completion, context) {
    /**
     * label is advanced before block runs, so a resume arriving while block is still running goes
     * to the next step.
     */
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                // A failed first resume throws here and block never runs.
                result.throwOnFailure()
                (block as Function2<Continuation<*>?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
