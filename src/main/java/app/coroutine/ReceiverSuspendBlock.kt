/*
 * Same two-step adapter as the context-bound form, but built on RestrictedContinuationImpl with no
 * context argument. block gets receiver and this object on the first resume, and the second resume
 * unwraps its value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Continuation that runs [block] with [receiver] on its first resume and passes the result through on its second.
 */
class ReceiverSuspendBlock(
    completion: Continuation<Any?>?,
    @JvmField val receiver: Continuation<*>?,
    @JvmField val block: Function2<Continuation<*>?, Continuation<Any?>, Any?>?
) : RestrictedContinuationImpl(completion) {
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                // A failed first resume throws before block runs.
                result.throwOnFailure()
                (block as Function2<Continuation<*>?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                // Throws the exception if the block's later result is a failure.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
