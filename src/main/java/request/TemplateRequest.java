package request;

import app.sms.mapper.OptionUrlTemplate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * POST of a forward to the user's own URL: the body is the status message JSON (built from the
 * KEY_BODY template), the headers are the KEY_HEADERS of the URL template.
 */
public final class TemplateRequest extends JsonObjectRequest {
    public final OptionUrlTemplate template;

    public TemplateRequest(String url, JSONObject body, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener, OptionUrlTemplate template) {
        super(Request.Method.POST, url, body, listener, errorListener);
        this.template = template;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        JSONObject json = template != null ? template.headersJson : null;
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headers.put(key, json.optString(key));
            }
        }
        return headers;
    }
}
