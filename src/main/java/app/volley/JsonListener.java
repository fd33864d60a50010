package app.volley;

import org.json.JSONObject;

/**
 * Callback interface for delivering a response parsed as a JSONObject.
 */
public interface JsonListener {
    void onResponse(JSONObject response);
}
