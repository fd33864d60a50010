package app.threadcontext;

import app.coroutine.context.Expression;

/** The states saved by each thread-bound element of center, filled in order up to index. */
public final class ThreadStateHolder {
    public final Expression center;
    public final Object[] values;
    public final ThreadBoundElement[] elements;
    public int index;

    public ThreadStateHolder(Expression center, int n) {
        this.center = center;
        this.values = new Object[n];
        this.elements = new ThreadBoundElement[n];
    }
}
