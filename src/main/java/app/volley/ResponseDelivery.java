package app.volley;

import app.request.Request;
import com.android.volley.Response;

/**
 * Delivery of an app.request.Request answer (a small copy of Volley's ExecutorDelivery): postResponse
 * runs the follow-up runnable once the answer is handed on.
 */
public final class ResponseDelivery {
    public void postResponse(Request request, Response response, Runnable runnable) {
        request.addMarker("post-response");
        if (runnable != null) {
            runnable.run();
        }
    }
}
