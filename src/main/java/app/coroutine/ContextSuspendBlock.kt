@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation bound to [context] that runs [block] on its first resume and passes the result through on its second.
 */
class ContextSuspendBlock(
    completion: Continuation<*>?,
    context: CoroutineContext?,
    @JvmField val block: (Continuation<Any?>) -> Any?
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    /**
     * States match SuspendLambdaBlock: 0 before block, 1 awaiting its result, 2 done. This variant
     * carries a coroutine context.
     */
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                // Set first so that if block suspends, its result resumes into branch 1 instead of
                // running block again.
                label = 1
                result.throwOnFailure()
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
