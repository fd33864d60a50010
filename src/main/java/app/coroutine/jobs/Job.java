package app.coroutine.jobs;

import app.coroutine.context.ForwardStore;

/** The context element of a running coroutine, stored under JobKeys.JOB. */
public interface Job extends ForwardStore {
}
