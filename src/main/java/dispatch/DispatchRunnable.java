package dispatch;

import loader.ModernAsyncTask;

/**
 * Posted to the main thread when a load task ends: marks the task finished (state 3) and hands
 * its result to the loader, as cancelled when the task was cancelled.
 */
public final class DispatchRunnable implements Runnable {
    public final ModernAsyncTask task;
    public final int kind;
    public final Object result;
    public final boolean flag;

    public DispatchRunnable(ModernAsyncTask task, int kind, Object result, boolean flag) {
        this.task = task;
        this.kind = kind;
        this.result = result;
        this.flag = flag;
    }

    @Override
    public void run() {
        task.state = 3;
        if (task.cancelled.get()) {
            task.loader.dispatchOnCancelled(task, result);
        } else {
            task.loader.dispatchOnLoadComplete(task, result);
        }
    }
}
