package records;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the rate-the-app prompt, stored as JSON in PREF_REVIEW_DATA under the keys that
 * PrefManager.getReviewData reads.
 */
public final class ReviewDataBuilder {
    public int countSuccess;
    public Date dateLastShow;
    public boolean active;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("countSuccess", this.countSuccess);
            json.put("dateLastShow", this.dateLastShow != null ? this.dateLastShow.getTime() : 0L);
            json.put("isActive", this.active);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
