package app.coroutine.jobs;

/** The link from a child job to its parent. */
public interface ChildHandle {
    Job getParent();
}
