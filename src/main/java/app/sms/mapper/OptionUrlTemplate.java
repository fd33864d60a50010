/*
 * Holds a template as an option whose value is JSON with KEY_BODY and KEY_HEADERS objects.
 * loadValue parses value into bodyJson and headersJson, and saveValue writes them back, so edits
 * to either object reach value only after saveValue.
 */
package app.sms.mapper;

import android.util.Log;

import com.mitenix.smsforwarder.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionUrlTemplate extends ForwardOption {
    public JSONObject bodyJson;
    public JSONObject headersJson;

    public OptionUrlTemplate(String name, String value) {
        super(name, value);
        loadValue();
    }

    public OptionUrlTemplate() {
        super("OPTION_URL_TEMPLATE", "");
        loadValue();
    }

    // Keeps the raw value without parsing it.
    public OptionUrlTemplate(String name, String value, int unused) {
        super(name, value);
    }

    /**
     * An empty value yields a default body with message and subject keys and no headers. Parse
     * errors are swallowed: a missing KEY_BODY leaves both fields unchanged, and a missing
     * KEY_HEADERS sets only bodyJson. A null value throws NullPointerException.
     */
    public final void loadValue() {
        String str = this.value;
        if (str.isEmpty()) {
            String body = App.instance.getString(2131952009, "%t", "%s", "%c", "%m", "%d");
            String subject = App.instance.getString(2131952271, "%i");
            try {
                this.bodyJson = new JSONObject("{\"message\": \"" + body + "\", \"subject\":\"" + subject + "\"}");
                this.headersJson = null;
            } catch (JSONException e) {
            }
        } else {
            try {
                JSONObject obj = new JSONObject(str);
                this.bodyJson = obj.getJSONObject("KEY_BODY");
                this.headersJson = obj.getJSONObject("KEY_HEADERS");
            } catch (JSONException e2) {
            }
        }
    }

    public final void saveValue() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null headersJson leaves KEY_HEADERS
            // out of the stored string.
            json.put("KEY_BODY", this.bodyJson);
            json.put("KEY_HEADERS", this.headersJson);
            this.value = json.toString();
            Log.d("FWDLOG", "updateValue()");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
