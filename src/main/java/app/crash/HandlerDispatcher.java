package app.crash;

import android.os.Handler;

/** Runs blocks on the thread of handler. */
public final class HandlerDispatcher {
    public final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }
}
