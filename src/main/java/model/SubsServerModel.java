/*
 * Subscription state written to the same keys that User reads back from its order object.
 */
package model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubsServerModel {
    public boolean active;
    public Date expiredAt;
    public int status;
    public int type;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("active", this.active);
            // Stored as epoch milliseconds; a null expiredAt throws NullPointerException, and a
            // JSONException is rethrown unchecked.
            json.put("expired_at", this.expiredAt.getTime());
            json.put("status", this.status);
            json.put("type", this.type);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return "SubsServerModel{active=" + this.active + ", expired=" + this.expiredAt + ", status=" + this.status + ", type=" + this.type + '}';
    }
}
