/*
 * Completion hook for the task's future. When the work ends, done() posts a result only if the
 * worker callable never started, which covers a task cancelled before it ran.
 */
package loader;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask {

    public final ModernAsyncTask task;

    @Override
    public final void done() {
        try {
            Object result = get();
            // A callable that started has already posted its own result, so this check prevents a
            // second post.
            if (!this.task.started.get()) {
                this.task.postResult(result);
            }
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // A failure inside the callable is rethrown with its original cause rather than
            // posted.
            throw new RuntimeException("An error occurred while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            if (!this.task.started.get()) {
                this.task.postResult(null);
            }
        } catch (Throwable e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e);
        }
    }

    public TaskFuture(ModernAsyncTask task, WorkerCallable callable) {
        super(callable);
        this.task = task;
    }
}
