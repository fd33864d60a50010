/*
 * Undoes a registration when dispose() is called, with kind choosing how. Kind 0 removes a queued
 * task from a dispatcher's handler. Any other kind detaches a listener from the FileWatcher
 * registered for a path, and stops and drops that watcher once it has no listeners left. The types
 * of target and payload must match the kind, because each branch casts them without checking.
 */
package app.crash;

import app.coroutine.core.DisposeHandle;
import app.coroutine.core.QueuedTask;

import app.filewatch.FileWatcher;
import app.filter.CredentialCallback;

import java.util.LinkedHashMap;

public final class DeferredAction implements DisposeHandle
{
    public final int kind;
    public final Object target;
    public final Object payload;

    public DeferredAction(int kind, Object target, Object payload)
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void dispose()
    {
        switch (kind)
        {
            case 0:
                ((HandlerDispatcher) target).handler.removeCallbacks((QueuedTask) payload);
                return;
            default:
                String path = (String) target;
                CredentialCallback listener = (CredentialCallback) payload;
                // Holding FileWatcher.lock makes the lookup, the listener removal and the map
                // removal one step for other code that takes the same lock. A path with no watcher
                // is a no-op.
                synchronized (FileWatcher.lock)
                {
                    LinkedHashMap m = FileWatcher.watchers;
                    FileWatcher watcher = (FileWatcher) m.get(path);
                    if (watcher != null)
                    {
                        watcher.callbacks.remove(listener);
                        if (watcher.callbacks.isEmpty())
                        {
                            m.remove(path);
                            watcher.stopWatching();
                        }
                    }
                    return;
                }
        }
    }
}
