/*
 * Runs a one-argument suspend block under RestrictedContinuationImpl, passing this object as the
 * block's continuation so its eventual result arrives through a second resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Continuation that runs [block] on its first resume and passes the result through on its second.
 */
class SuspendLambdaBlock(
    completion: Continuation<*>?,
    @JvmField val block: (Continuation<Any?>) -> Any?
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.throwOnFailure()
                // If block returns a value instead of suspending, that value is the result and no
                // second resume comes.
                block.invoke(this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
