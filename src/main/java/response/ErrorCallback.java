package response;

import androidx.lifecycle.d0_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import model.StatusForward;

/**
 * Volley error listener of a forward: kind 12 the URL sender, kind 8 the Facebook sender. The
 * error is written back by d0_2.handleVolleyError (401 -> 1006, timeout or no connection retried,
 * else 52) under the sender's tag.
 */
public final class ErrorCallback implements Response.ErrorListener {
    public final int kind;
    public final d0_2 helper;
    public final StatusForward status;

    public ErrorCallback(int kind, d0_2 helper, StatusForward status) {
        this.kind = kind;
        this.helper = helper;
        this.status = status;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        d0_2.handleVolleyError(status, error, kind == 8 ? "FS_S_JOR" : "US_S_JOR");
    }
}
