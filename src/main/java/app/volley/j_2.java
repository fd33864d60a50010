package app.volley;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley listener of a JSON answer whose implementations take it in d.
 */
public interface j_2 extends Response.Listener<JSONObject> {
    void d(JSONObject response);

    @Override
    default void onResponse(JSONObject response) {
        d(response);
    }
}
