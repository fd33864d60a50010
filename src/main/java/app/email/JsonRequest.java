package app.email;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON request to the app's server: the body is the JSON object, the answer is parsed as a JSON
 * object. kind tells the call sites apart (16 is the premium check, 14 the account removal ...).
 */
public class JsonRequest extends JsonObjectRequest {
    public final int kind;

    public JsonRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener, int kind) {
        super(method, url, body, listener, errorListener);
        this.kind = kind;
    }
}
