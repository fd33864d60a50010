package app.volley;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley listener of a JSON answer.
 */
public interface j_2 extends Response.Listener<JSONObject> {
}
