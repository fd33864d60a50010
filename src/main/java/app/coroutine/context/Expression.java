/*
 * Declares an expression that can take a new key, chain with another expression, produce a child
 * store and be visited.
 */
package app.coroutine.context;

import callbacks.Visitor;

public interface Expression {
    Expression withKey(FilterStore key);

    Expression chain(Expression other);

    ForwardStore child(FilterStore childKey);

    Object visit(Object initial, Visitor operation);
}
