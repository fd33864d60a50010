/*
 * Account record built from a JSON string or left mostly empty, and written back to JSON by
 * toJson. The constructor and toJson use the same keys, with the subscription nested under order
 * as a SubsServerModel. toJson also adds isAlternativePayment as false, which the constructor does
 * not read.
 */
package model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class User {
    public String country;
    public Date date;
    public String email;
    public boolean isFreeTime;
    public SubsServerModel subsServerModel;
    public String token;
    public String tokenCloudMessages;
    public int typeCloudMessages;
    public boolean verify;

    /**
     * Leaves email, token, date and subsServerModel null; toJson on such an object hits
     * date.getTime() and returns an empty string.
     */
    public User() {
        this.tokenCloudMessages = "";
        this.typeCloudMessages = 0;
        this.country = "";
    }

    /**
     * email, token and verify are required and throw JSONException when missing; an absent date
     * defaults to the current time.
     */
    public User(String json) throws JSONException {
        JSONObject in = new JSONObject(json);
        this.email = in.getString("email");
        this.token = in.getString("token");
        this.country = in.optString("country", "");
        this.verify = in.getBoolean("verify");
        this.date = new Date(in.optLong("date", new Date().getTime()));
        this.isFreeTime = in.optBoolean("isFreeTime", false);
        JSONObject order = in.optJSONObject("order");
        if (order != null) {
            SubsServerModel subsServerModel = new SubsServerModel();
            subsServerModel.active = order.optBoolean("active", false);
            // A missing expired_at becomes the epoch start, and missing status and type become -1.
            subsServerModel.expiredAt = new Date(order.optLong("expired_at", 0L));
            subsServerModel.status = order.optInt("status", -1);
            subsServerModel.type = order.optInt("type", -1);
            this.subsServerModel = subsServerModel;
        } else {
            this.subsServerModel = null;
        }
        this.tokenCloudMessages = in.optString("tokenCloudMessages", "");
        this.typeCloudMessages = in.optInt("typeCloudMessages", 0);
    }

    /**
     * Returns an empty string on JSONException or NullPointerException, so callers must treat an
     * empty result as failure.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("email", this.email);
            json.put("token", this.token);
            json.put("country", this.country);
            json.put("verify", this.verify);
            json.put("date", this.date.getTime());
            json.put("isFreeTime", this.isFreeTime);
            json.put("typeCloudMessages", this.typeCloudMessages);
            json.put("tokenCloudMessages", this.tokenCloudMessages);
            json.put("isAlternativePayment", false);
            if (this.subsServerModel != null) {
                json.put("order", this.subsServerModel.toJson());
            }
            return json.toString();
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toString() {
        return "User{email='" + this.email + "', token='" + this.token + "', country='" + this.country + "', verify=" + this.verify + ", date=" + this.date + ", subsServerModel=" + this.subsServerModel + ", isFreeTime=" + this.isFreeTime + ", tokenCloudMessages='" + this.tokenCloudMessages + "', typeCloudMessages=" + this.typeCloudMessages + '}';
    }
}
