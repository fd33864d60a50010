package app.coroutine.jobs;

import app.coroutine.context.FilterStore;

public final class JobKeys implements FilterStore {
    /** The key a Job is stored under in a context. */
    public static final JobKeys JOB = new JobKeys();

    private JobKeys() {
    }
}
