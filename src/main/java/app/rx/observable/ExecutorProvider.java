/*
 * Single-method contract for obtaining a DatabaseExecutor from an implementer.
 */
package app.rx.observable;

import storage.DatabaseExecutor;

public interface ExecutorProvider {
    DatabaseExecutor getExecutor();
}
