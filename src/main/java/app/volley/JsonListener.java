/*
 * Volley success callback typed to JSONObject, for responses parsed as JSON.
 */
package app.volley;

import com.android.volley.Response;

import org.json.JSONObject;

public interface JsonListener extends Response.Listener<JSONObject> {
    void onResponse(JSONObject response);
}
