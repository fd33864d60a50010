/*
 * Represents the context with no elements. Lookup finds nothing, folding returns the initial
 * value, removal returns itself and chaining yields the other context, so it leaves the other
 * operand unchanged in each operation.
 */
package app.coroutine.context

import callbacks.Visitor as RoomRunner
import java.io.Serializable

public class EmptyContext() : Expression, Serializable {
    public override fun child(key: FilterStore): ForwardStore? {
        return null
    }

    public override fun visit(initial: Any?, operation: RoomRunner): Any? {
        return initial
    }

    public override fun withKey(key: FilterStore): Expression {
        return this
    }

    override fun chain(context: Expression): Expression {
        return context
    }

    public override fun hashCode(): Int {
        return 0
    }

    public override fun toString(): String {
        return "EmptyCoroutineContext"
    }

    companion object {
        /**
         * CombinedContext and ContextFolder compare against this shared instance by identity, so a
         * separately created EmptyContext would not match those === checks.
         */
        @JvmField
        val EMPTY = EmptyContext()
    }
}
