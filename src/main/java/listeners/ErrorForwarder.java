package listeners;

import app.errors.VolleyErrorHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of the messaging token upload (kind 28): the error is reported and the token
 * stays unregistered, so the next start sends it again.
 */
public final class ErrorForwarder implements Response.ErrorListener {
    public final Object target;
    public final int kind;

    public ErrorForwarder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyErrorHandler.handleError(error, "AuthorizationRequests updateCloudMessagesId()");
    }
}
