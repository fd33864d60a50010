package handlers;

import failures.FailureInfo;

/** Told about a failure. */
public interface FailureHandler {
    void onFailure(FailureInfo failure);
}
