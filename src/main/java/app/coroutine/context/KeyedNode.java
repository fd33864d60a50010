/*
 * Base for nodes that hold a fixed FilterStore key. Chaining, rekeying and child creation each
 * hand this node to a ContextUtils helper, and visit hands it to the visitor with the initial
 * value. chain, getKey and visit are final, so subclasses can change only withKey and child.
 */
package app.coroutine.context;

import app.filter.ContextUtils;
import callbacks.Visitor;

public abstract class KeyedNode implements ForwardStore {
    /**
     * Set once by the constructor, which stores whatever it is given, null included, and returned
     * unchanged by getKey.
     */
    public final FilterStore key;

    public KeyedNode(FilterStore key) {
        this.key = key;
    }

    @Override
    public final Expression chain(Expression other) {
        return ContextUtils.attachChain(this, other);
    }

    @Override
    public final FilterStore getKey() {
        return key;
    }

    @Override
    public Expression withKey(FilterStore key) {
        return ContextUtils.attachKey(this, key);
    }

    @Override
    public ForwardStore child(FilterStore childKey) {
        return ContextUtils.attachChild(this, childKey);
    }

    @Override
    public final Object visit(Object initial, Visitor operation) {
        // The visitor's result is returned as is, so the fold over this node is whatever
        // operation.invoke computes from initial and this node.
        return operation.invoke(initial, this);
    }
}
