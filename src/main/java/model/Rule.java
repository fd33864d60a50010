/*
 * Models one text condition of a filter: include or exclude, plain text or regex, tagged with a
 * group id. groupByGroupId buckets a flat rule list into lists keyed by that id. equals and
 * hashCode cover all six fields, while toJson leaves out filterId.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import parcel.ModelCreator;

public final class Rule implements Parcelable, Cloneable {
    /**
     * The platform uses this creator to rebuild instances from a Parcel, and it has to read the
     * fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Rule> CREATOR = new ModelCreator(6);
    public int id;
    public int filterId;
    public int groupId;
    public boolean including;
    public boolean isRegex;
    public String text;

    /**
     * filterId and isRegex keep the Java defaults of 0 and false, so a new rule is a plain-text
     * including rule in group 0.
     */
    public Rule() {
        this.id = 0;
        this.including = true;
        this.text = "";
        this.groupId = 0;
    }

    /**
     * Buckets rules by groupId and keeps input order within each bucket; rules must be non-null.
     * An empty input still yields one entry, key 0 with an empty list, so the result always has at
     * least one group. For example, groupIds 2, 0, 2 give {0: [second], 2: [first, third]}.
     */
    public static HashMap<Integer, ArrayList<Rule>> groupByGroupId(ArrayList<Rule> rules) {
        HashMap<Integer, ArrayList<Rule>> groups = new HashMap<>();
        if (rules.size() == 0) {
            groups.put(0, new ArrayList<>());
        }
        Iterator it = rules.iterator();
        while (it.hasNext()) {
            Rule rule = (Rule) it.next();
            int groupId = rule.groupId;
            ArrayList<Rule> group = groups.get(groupId);
            if (group == null) {
                group = new ArrayList<>();
            }
            group.add(rule);
            // put runs even when the bucket already exists; it only matters for a new bucket,
            // because an existing list was already changed in place.
            groups.put(groupId, group);
        }
        return groups;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("group_id", this.groupId);
            json.put("including", this.including);
            json.put("is_regex", this.isRegex);
            json.put("text", this.text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Rule)) {
            return false;
        }
        Rule rule = (Rule) o;
        if (this.id != rule.id || this.filterId != rule.filterId || this.groupId != rule.groupId || this.including != rule.including || this.isRegex != rule.isRegex) {
            return false;
        }
        String str = this.text;
        String str2 = rule.text;
        if (str != null) {
            return str.equals(str2);
        }
        return str2 == null;
    }

    public int hashCode() {
        // Follows the usual 31-multiplier chain over the same six fields that equals compares,
        // with booleans as 1 or 0 and a null text as 0.
        int result = ((((((((this.id * 31) + this.filterId) * 31) + this.groupId) * 31) + (this.including ? 1 : 0)) * 31) + (this.isRegex ? 1 : 0)) * 31;
        String str = this.text;
        return result + (str != null ? str.hashCode() : 0);
    }

    @NonNull
    public String toString() {
        return "RuleModel{id=" + this.id + ", filter_id=" + this.filterId + ", group_id=" + this.groupId + ", including=" + this.including + ", isRegEx=" + this.isRegex + ", text='" + this.text + "'}";
    }

    /**
     * Order is id, filterId, groupId, including and isRegex as 1 or 0 bytes, and then text.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.filterId);
        dest.writeInt(this.groupId);
        dest.writeByte(this.including ? (byte) 1 : 0);
        dest.writeByte(this.isRegex ? (byte) 1 : 0);
        dest.writeString(this.text);
    }

    // Leaves all fields at their default values.
    public Rule(int marker) {}
}
