package loader;

/** A loader whose load runs on a background task and whose result is delivered on the main thread. */
public abstract class BackgroundLoader {
    public abstract Object onLoadInBackground();

    public abstract void executePendingTask();

    public abstract void dispatchOnLoadComplete(ModernAsyncTask task, Object data);

    public abstract void dispatchOnCancelled(ModernAsyncTask task, Object data);
}
