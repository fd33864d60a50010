/*
 * Base for suspending-code continuations that carry a coroutine context and lazily wrap themselves
 * for dispatch, caching the wrapper until it is released.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.DispatchedContinuation

abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuationImpl(completion) {
    /**
     * A null completion gives a null context, and reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Built once: an interceptor in the context, which must be a CoroutineDispatcher for the cast
     * to succeed, yields a DispatchedContinuation. Without an interceptor, the continuation itself
     * is returned.
     */
    public fun intercepted(): Continuation<Any?> {
        var intercepted = this.intercepted
        if (intercepted == null) {
            val interceptor = context[ContinuationInterceptor]
            intercepted = if (interceptor != null) DispatchedContinuation(interceptor as CoroutineDispatcher, this) else this
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // The interceptor must still be present in the context
            context[ContinuationInterceptor]!!
            val dispatched = intercepted as DispatchedContinuation<*>
            // Wait until the reusable continuation is no longer claimed, then detach it
            dispatched.release()
        }
        // Using CompletedContinuation instead of null means a later intercepted() call returns
        // that marker and does not build a new wrapper.
        this.intercepted = CompletedContinuation
    }
}
