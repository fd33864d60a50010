/*
 * Holds SMTP connection settings and converts them to and from a JSON object. fromJson and toJson
 * use the same seven JSON_-prefixed keys, so a value written by toJson reads back into every
 * field.
 */
package model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmtpSettings {
    public String login;
    public String password;
    public String host;
    /**
     * Starts at -1 until fromJson runs, which sets 465 when JSON_PORT is missing.
     */
    public int port = -1;
    public boolean ssl;
    public boolean auth;
    public String tlsVersion;

    public final void fromJson(JSONObject jsonObject) {
        // Every call overwrites all seven fields; a missing key falls back to an empty string,
        // port 465, or true for ssl and auth.
        this.login = jsonObject.optString("JSON_LOGIN", "");
        this.password = jsonObject.optString("JSON_PASSWORD", "");
        this.host = jsonObject.optString("JSON_HOST", "");
        this.tlsVersion = jsonObject.optString("JSON_TLS_VERSION", "");
        this.port = jsonObject.optInt("JSON_PORT", 465);
        this.ssl = jsonObject.optBoolean("JSON_SSL", true);
        this.auth = jsonObject.optBoolean("JSON_AUTH", true);
    }
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("JSON_LOGIN", this.login);
            json.put("JSON_PASSWORD", this.password);
            json.put("JSON_HOST", this.host);
            json.put("JSON_PORT", this.port);
            json.put("JSON_SSL", this.ssl);
            json.put("JSON_AUTH", this.auth);
            json.put("JSON_TLS_VERSION", this.tlsVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @NonNull
    public String toString() {
        return "SMTPSettingModel{login='" + this.login + "', password='" + this.password + "', host='" + this.host + "', port=" + this.port + ", isSSL=" + this.ssl + ", isAuthorization=" + this.auth + ", tlsVersion=" + this.tlsVersion + '}';
    }
}
