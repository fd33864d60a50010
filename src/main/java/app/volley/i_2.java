package app.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener whose implementations take the error in e.
 */
public interface i_2 extends Response.ErrorListener {
    void e(VolleyError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        e(error);
    }
}
