/*
 * Body of the background work. It marks the task started, runs the loader's background load at a
 * lowered thread priority, and posts whatever that load returned.
 */
package loader;

import android.os.Binder;

import androidx.core.os.OperationCanceledException;

import java.util.concurrent.Callable;

public final class WorkerCallable implements Callable {

    public final ModernAsyncTask task;

    public final Object call() {
        this.task.started.set(true);
        Object resultValue = null;
        try {
            android.os.Process.setThreadPriority(10);
            try {
                resultValue = this.task.loader.onLoadInBackground();
            } catch (OperationCanceledException e) {
                // A cancellation exception is swallowed only when cancelled was already set, which
                // leaves the result null. Otherwise it is treated as a failure.
                if (!this.task.cancelled.get()) {
                    throw e;
                }
            }
            Binder.flushPendingCommands();
        } catch (Throwable th) {
            // Set a flag on failed and postResult
            try {
                // Any failure marks the task cancelled and still posts the result before the
                // throwable propagates. That result is null unless the load itself had returned.
                this.task.cancelled.set(true);
                throw th;
            } finally {
                this.task.postResult(resultValue);
            }
        }

        this.task.postResult(resultValue);
        return resultValue;
    }

    public WorkerCallable(ModernAsyncTask task) {
        this.task = task;

    }

}
