package app.coroutine2;

import kotlinx.coroutines.CompletableDeferred;

/** A queued data update; deferred is completed when the update has been handled or dropped. */
public final class UpdateMessage {
    public CompletableDeferred<Object> deferred;
}
