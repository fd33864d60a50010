/*
 * Runnable that adds one tagged, timed marker to a request's event log and then closes that log
 * under the request's string form.
 */
package app.volley;

import app.request.Request;

public final class DeliveryRunnable implements Runnable {
    public final Request request;
    public final String tag;
    public final long timeMs;

    public DeliveryRunnable(Request request, String tag, long timeMs) {
        this.request = request;
        this.tag = tag;
        this.timeMs = timeMs;
    }

    @Override
    public void run() {
        final Request request = this.request;
        // The marker is added before finish so that it is part of the log being closed.
        request.eventLog.add(tag, timeMs);
        request.eventLog.finish(request.toString());
    }
}
