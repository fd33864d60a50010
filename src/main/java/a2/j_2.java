package a2;

import app.request.Request;
import com.android.volley.Response;

/**
 * Delivery of an app.request.Request answer (a small copy of Volley's ExecutorDelivery): p runs
 * the follow-up runnable once the answer is handed on.
 */
public final class j_2 {
    public void p(Request request, Response response, Runnable runnable) {
        request.addMarker("post-response");
        if (runnable != null) {
            runnable.run();
        }
    }
}
