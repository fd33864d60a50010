/*
 * Runs one background load for a BackgroundLoader. The constructor wires a WorkerCallable into a
 * TaskFuture, and both share the started and cancelled flags. Between them, exactly one posts the
 * result through postResult to the main thread.
 */
package loader;

import android.os.Handler;
import android.os.Looper;

import dispatch.DispatchRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ModernAsyncTask implements Runnable {

    public final BackgroundLoader loader;
    public final AtomicBoolean cancelled;
    public final TaskFuture future;
    public volatile int state;
    public boolean pending;
    public static Handler mainHandler;
    public final AtomicBoolean started;

    /**
     * The Handler is created lazily under the class lock, so concurrent first calls build just one
     * Handler, which all tasks then share.
     */
    public final void postResult(Object result) {
        Handler handler;
        synchronized (ModernAsyncTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(new DispatchRunnable(this, 12, result, false));
    }

    @Override
    public void run() {
        this.pending = false;
        loader.executePendingTask();
    }

    public ModernAsyncTask(BackgroundLoader loader) {
        this.started = new AtomicBoolean();
        this.cancelled = new AtomicBoolean();
        this.state = 1;
        this.loader = loader;
        WorkerCallable callable = new WorkerCallable(this);
        this.future = new TaskFuture(this, callable);
    }
}
