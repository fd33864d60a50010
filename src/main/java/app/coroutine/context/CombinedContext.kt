/*
 * Holds context elements as an immutable chain. Each node keeps one element plus a left part,
 * which is either another node or a single element. Lookup walks from the outermost element to the
 * left. Removal rebuilds only what changes. Merging folds the other context in through
 * ContextFolder mode 1. Two contexts are equal when they hold the same number of elements and each
 * element of one is found by key in the other.
 */
package app.coroutine.context

import callbacks.Visitor as RoomRunner
import java.io.Serializable

public class CombinedContext(val element: ForwardStore, val left: Expression) : Expression, Serializable {
    private fun contains(reference: ForwardStore): Boolean {
        // An element counts as present only if a lookup by its key returns an equal element.
        return child(reference.key) == reference
    }

    public override fun visit(initial: Any?, operation: RoomRunner): Any? {
        // Visits the oldest element first: the left part is folded before this node's element is
        // passed to operation.
        return operation.invoke(left.visit(initial, operation), element)
    }

    override fun child(key: FilterStore): ForwardStore? {
        var current = this
        while (true) {
            // The nearest match wins, checking this node's element before moving left.
            current.element.child(key)?.let { return it }
            val next = current.left
            if (next is CombinedContext) {
                current = next
            } else {
                return next.child(key)
            }
        }
    }

    public override fun withKey(key: FilterStore): Expression {
        // If this node's element has the key, removing it leaves just left.
        element.child(key)?.let {
            return left
        }
        val withKey = left.withKey(key)
        when {
            // The key was not found on the left, so the same instance comes back and callers can
            // see by identity that nothing changed.
            withKey === left -> return this
            // Once the left part is empty, the node collapses to its lone element.
            withKey === EmptyContext.EMPTY -> return element
            else -> return CombinedContext(element, withKey)
        }
    }

    override fun chain(context: Expression): Expression {
        when {
            // Each element of context is added in turn through ContextFolder mode 1, so an element
            // whose key is already here replaces the old one.
            context === EmptyContext.EMPTY -> return this
            else -> return context.visit(this, ContextFolder(1)) as Expression
        }
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Both contexts must hold the same number of elements
        var otherSize = 2
        // Counting starts at 2, for this node's element and the terminal element, and each nested
        // node adds one. For example, a left part that is a node over an element gives 3.
        var current: CombinedContext? = other.left as? CombinedContext
        while (current != null) {
            otherSize++
            current = current.left as? CombinedContext
        }
        var size = 2
        current = left as? CombinedContext
        while (current != null) {
            size++
            current = current.left as? CombinedContext
        }
        if (otherSize != size) return false
        // Every element of this context must be present in the other one
        var node = this
        while (true) {
            if (!other.contains(node.element)) return false
            val next = node.left
            if (next !is CombinedContext) {
                // The terminal left part is a single element and must be present too.
                return other.contains(next as ForwardStore)
            }
            node = next
        }
    }

    override fun hashCode(): Int {
        // Sums the hash codes along the chain down to the terminal element.
        return left.hashCode() + element.hashCode()
    }

    public override fun toString(): String {
        // Output looks like [a, b], with the oldest element first, built by ContextFolder mode 0.
        return "[" + (visit("", ContextFolder(0)) as String) + "]"
    }
}
