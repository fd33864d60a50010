package app.coroutine.jobs;

import app.coroutine.context.KeyedNode;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A job that is cancelled once with a cause and knows the handle to its parent. */
public class JobSupport extends KeyedNode implements Job {
    /** Reads and sets parentHandle, a ChildHandle or null. */
    public static final AtomicReferenceFieldUpdater<JobSupport, Object> PARENT_HANDLE =
            AtomicReferenceFieldUpdater.newUpdater(JobSupport.class, Object.class, "parentHandle");

    private volatile Object parentHandle;
    private volatile Throwable cancelCause;

    public JobSupport() {
        super(JobKeys.JOB);
    }

    /** Cancels this job with cause; false when it was cancelled already. */
    public boolean cancelCoroutine(Throwable cause) {
        synchronized (this) {
            if (cancelCause != null) {
                return false;
            }
            cancelCause = cause;
            return true;
        }
    }

    /** A child failed with cause; true when this job takes the failure. */
    public boolean childCancelled(Throwable cause) {
        return cancelCoroutine(cause);
    }
}
