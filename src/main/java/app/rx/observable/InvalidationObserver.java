/*
 * Base observer that keeps the table names it watches; subclasses handle each invalidated set.
 */
package app.rx.observable;

import java.util.Set;

public abstract class InvalidationObserver {
    public final String[] tableNames;

    public InvalidationObserver(String[] strArr) {
        this.tableNames = strArr;
    }

    public abstract void onInvalidated(Set set);
}
