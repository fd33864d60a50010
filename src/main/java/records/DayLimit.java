package records;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Number of e-mails sent through the app's server on one day, stored as JSON in PREF_LIMIT_DAY.
 * A new limit is today with count 0.
 */
public final class DayLimit {
    public int count;
    public Date date;

    public DayLimit() {
        this.count = 0;
        this.date = new Date();
    }

    public DayLimit(JSONObject json) {
        this.count = json.optInt("count", 0);
        this.date = new Date(json.optLong("date", System.currentTimeMillis()));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("count", this.count);
            json.put("date", this.date.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
