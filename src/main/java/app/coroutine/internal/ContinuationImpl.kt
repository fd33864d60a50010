package app.coroutine.internal

import Y3.r_2

abstract class ContinuationImpl(
    completion: D3.d_2<Any?>?,
    private val _context: D3.i_2?
) : BaseContinuationImpl(completion) {
    /**
     * With a null completion the context stays null and reading it throws.
     */
    constructor(completion: D3.d_2<Any?>?) : this(completion, completion?.context)

    override val context: D3.i_2
        get() = _context!!

    @Transient
    private var intercepted: D3.d_2<Any?>? = null

    public fun intercepted(): D3.d_2<Any?> {
        var intercepted = this.intercepted
        if (intercepted == null) {
            // The wrapper is built once and cached; with no interceptor the continuation stands
            // for itself.
            val interceptor = context.j(D3.e_2.b) as D3.f_2?
            intercepted = if (interceptor != null) d4.e_2(interceptor as r_2, this) else this
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // The interceptor must still be present in the context
            context.j(D3.e_2.b)!!
            val dispatched = intercepted as d4.e_2
            // Wait until the reusable continuation is no longer claimed, then detach it
            while (d4.e_2.n.get(dispatched) === d4.a_2.c) {
            }
            (d4.e_2.n.get(dispatched) as? Y3.h)?.o()
        }
        // Set even when nothing was intercepted, so intercepted() no longer builds a new wrapper
        // after release.
        this.intercepted = CompletedContinuation
    }
}
