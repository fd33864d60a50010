package app.flow;

import app.coroutine.context.ForwardStore;
import app.coroutine.context.FilterStore;
import app.coroutine.jobs.ChildHandle;
import app.coroutine.jobs.Job;
import app.coroutine.jobs.JobKeys;
import app.coroutine.jobs.JobSupport;
import app.flowscope.ScopedJob;

import callbacks.Visitor;

/**
 * Fold step that checks each element of the emission context against the collector's context; a
 * match increments the count and a mismatch gives Integer.MIN_VALUE.
 */
public final class ContextChecker implements Visitor {
    public final CollectorContext collector;

    public ContextChecker(CollectorContext collectorContext) {
        this.collector = collectorContext;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke(((Integer) obj).intValue(), (ForwardStore) obj2);
    }

    /**
     * A returned Integer.MIN_VALUE keeps the folded total negative, so the caller can spot any
     * mismatch from the total alone.
     */
    public final int invoke(int count, ForwardStore contextElement) {
        int result;
        FilterStore key = contextElement.getKey();
        ForwardStore child = this.collector.context.child(key);
        if (key == JobKeys.JOB) {
            Job collectJob = (Job) child;
            Job emissionJob = (Job) contextElement;
            // Walk up through scoped jobs until the collecting job or a non-scoped job is reached.
            while (true) {
                if (emissionJob == null) {
                    emissionJob = null;
                    break;
                }
                if (emissionJob == collectJob || !(emissionJob instanceof ScopedJob)) {
                    break;
                }
                // A scoped job without a parent handle ends the walk with null.
                ChildHandle handle = (ChildHandle) JobSupport.PARENT_HANDLE.get((ScopedJob) emissionJob);
                if (handle != null) {
                    emissionJob = handle.getParent();
                } else {
                    emissionJob = null;
                }
            }
            // A Job element passes only if the emitting job is the collecting job, or sits under
            // it through scoped jobs alone; when both are null it passes without adding to the
            // count.
            if (emissionJob == collectJob) {
                if (collectJob != null) {
                    return count + 1;
                }
                return count;
            }
            // An emission from any other job is rejected because the collector is not thread-safe.
            throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
        }
        if (contextElement == child) {
            result = count + 1;
        } else {
            result = Integer.MIN_VALUE;
        }
        return result;
    }
}
