package app.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callback interface for delivering errors.
 */
public interface ErrorListener extends Response.ErrorListener {
    /**
     * Callback method thats called with {@link VolleyError} describing error details.
     */
    void onError(VolleyError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onError(error);
    }
}
