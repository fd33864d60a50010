/*
 * Models a forwarding filter with its contacts, text rules, regex replacements, forward goals and
 * a list of named string options. The constructor seeds ten options, nine with plain default
 * values and OPTION_DELAY holding a JSON text. findOption returns an option by name; if a known
 * name is missing from the list, it appends a default and returns it, so the filter gains that
 * option on its first lookup. setOption updates an option in place or appends a new one. toJson,
 * equals, hashCode and writeToParcel each cover the scalar flags and all five lists.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardOption;
import parcel.ModelCreator;

public final class Filter2 implements Parcelable {
    /**
     * The platform uses this creator to rebuild instances from a Parcel, and it has to read the
     * fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Filter2> CREATOR = new ModelCreator(2);
    public int id;
    public int dualSim;
    public String name;
    public boolean activeRoaming;
    public boolean active;
    public boolean isSimple;
    public boolean isHistory;
    public ArrayList<Contact> contacts;
    public ArrayList<Rule> rules;
    public ArrayList<ForwardGoal> forwardGoals;
    public ArrayList<Regex> regexes;
    public ArrayList<ForwardOption> options;

    public Filter2() {
        this.id = 0;
        this.name = "";
        this.activeRoaming = true;
        this.active = true;
        this.isSimple = true;
        this.isHistory = true;
        this.dualSim = 0;
        this.contacts = new ArrayList<>();
        this.rules = new ArrayList<>();
        this.forwardGoals = new ArrayList<>();
        this.regexes = new ArrayList<>();
        this.options = new ArrayList<>();
        // Values are stored as strings: booleans as "true" or "false", and the schedule as an
        // empty string. These match the fallbacks in findOption, so a seeded option and one added
        // later by a lookup start with the same value.
        this.options.add(new ForwardOption("OPTION_SCHEDULE", ""));
        this.options.add(new ForwardOption("OPTION_SCHEDULE_ACTIVE", "false"));
        this.options.add(new ForwardOption("OPTION_INCOMING", "true"));
        this.options.add(new ForwardOption("OPTION_OUTGOING", "false"));
        this.options.add(new ForwardOption("OPTION_MMS_INCOMING", "false"));
        this.options.add(new ForwardOption("OPTION_MMS_OUTGOING", "false"));
        this.options.add(new ForwardOption("OPTION_CONTACT_INCLUDE", "true"));
        this.options.add(new ForwardOption("OPTION_OTP_ACTIVE", "false"));
        this.options.add(new ForwardOption("OPTION_NOTIFICATIONS", "false"));
        // OPTION_DELAY holds JSON text with from 0, to 0 and isActive false, which is the key set
        // DelayWindow reads.
        ArrayList<ForwardOption> arrayList = this.options;
        JSONObject json = new JSONObject();
        try {
            json.put("from", 0L);
            json.put("to", 0L);
            json.put("isActive", false);
            arrayList.add(new ForwardOption("OPTION_DELAY", json.toString()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Searches linearly by exact name, and the first match wins if names repeat. For a known name
     * that is not found, a default option is built, appended to options and returned, so later
     * lookups and toJson see it. An unknown name returns null and leaves the list unchanged. A
     * null name throws, either at name.equals or at the switch.
     */
    public final ForwardOption findOption(String name) {
        ForwardOption forwardOptionModelNew;
        Iterator it = this.options.iterator();
        while (it.hasNext()) {
            ForwardOption next = (ForwardOption) it.next();
            if (name.equals(next.name)) {
                return next;
            }
        }
        // For example, a filter whose options hold only OPTION_INCOMING, asked for
        // OPTION_OUTGOING, gets a new option with value "false", and the list grows to two
        // entries.
        switch (name) {
            case "OPTION_OUTGOING":
                forwardOptionModelNew = new ForwardOption("OPTION_OUTGOING", "false");
                break;
            case "OPTION_NOTIFICATIONS":
                forwardOptionModelNew = new ForwardOption("OPTION_NOTIFICATIONS", "false");
                break;
            case "OPTION_MMS_OUTGOING":
                forwardOptionModelNew = new ForwardOption("OPTION_MMS_OUTGOING", "false");
                break;
            case "OPTION_MMS_INCOMING":
                forwardOptionModelNew = new ForwardOption("OPTION_MMS_INCOMING", "false");
                break;
            case "OPTION_INCOMING":
                forwardOptionModelNew = new ForwardOption("OPTION_INCOMING", "true");
                break;
            // Builds the same delay JSON as the constructor; the break inside the try leaves the
            // switch with the new option set, and a JSONException surfaces as a RuntimeException.
            case "OPTION_DELAY":
                JSONObject json = new JSONObject();
                try {
                    json.put("from", 0L);
                    json.put("to", 0L);
                    json.put("isActive", false);
                    forwardOptionModelNew = new ForwardOption("OPTION_DELAY", json.toString());
                    break;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            case "OPTION_SCHEDULE":
                forwardOptionModelNew = new ForwardOption("OPTION_SCHEDULE", "");
                break;
            case "OPTION_SCHEDULE_ACTIVE":
                forwardOptionModelNew = new ForwardOption("OPTION_SCHEDULE_ACTIVE", "false");
                break;
            case "OPTION_CONTACT_INCLUDE":
                forwardOptionModelNew = new ForwardOption("OPTION_CONTACT_INCLUDE", "true");
                break;
            case "OPTION_OTP_ACTIVE":
                forwardOptionModelNew = new ForwardOption("OPTION_OTP_ACTIVE", "false");
                break;
            default:
                return null;
        }
        // Appending changes the filter, so a lookup can change what toJson, equals and hashCode
        // produce afterwards.
        this.options.add(forwardOptionModelNew);
        return forwardOptionModelNew;
    }

    /**
     * Updates the first option with a matching name in place, keeping its position; if none
     * matches, a new option goes at the end. Unlike findOption, any name is accepted.
     */
    public void setOption(String name, String option) {
        for (ForwardOption next : this.options) {
            if (name.equals(next.name)) {
                next.value = option;
                return;
            }
        }
        this.options.add(new ForwardOption(name, option));
    }

    /**
     * Writes the filter under snake_case keys; each child list becomes an array of its elements'
     * toJson output in list order, and empty lists are still written as empty arrays. If a
     * JSONException is thrown, it is printed and the partly filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("dual_sim", this.dualSim);
            json.put("name", this.name);
            json.put("active_in_roaming", this.activeRoaming);
            json.put("active", this.active);
            json.put("is_simple", this.isSimple);
            json.put("is_history", this.isHistory);
            JSONArray jsonArray = new JSONArray();
            Iterator it = this.contacts.iterator();
            while (it.hasNext()) {
                jsonArray.put(((Contact) it.next()).toJson());
            }
            json.put("contacts", jsonArray);
            JSONArray jsonArray2 = new JSONArray();
            Iterator it2 = this.rules.iterator();
            while (it2.hasNext()) {
                jsonArray2.put(((Rule) it2.next()).toJson());
            }
            json.put("rules", jsonArray2);
            JSONArray jsonArray3 = new JSONArray();
            Iterator it3 = this.forwardGoals.iterator();
            while (it3.hasNext()) {
                jsonArray3.put(((ForwardGoal) it3.next()).toJson());
            }
            json.put("forward_goals", jsonArray3);
            JSONArray jsonArray4 = new JSONArray();
            Iterator it4 = this.regexes.iterator();
            while (it4.hasNext()) {
                jsonArray4.put(((Regex) it4.next()).toJson());
            }
            json.put("regexs", jsonArray4);
            JSONArray jsonArray5 = new JSONArray();
            Iterator it5 = this.options.iterator();
            while (it5.hasNext()) {
                jsonArray5.put(((ForwardOption) it5.next()).toJson());
            }
            json.put("options", jsonArray5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Compares every scalar field and all five lists by value. List equality goes element by
     * element in order, so the same options in a different order make two filters unequal.
     * Contacts are compared with Contact.equals, which ignores their children.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Filter2)) {
            return false;
        }
        Filter2 that = (Filter2) o;
        if (this.id != that.id || this.dualSim != that.dualSim || this.activeRoaming != that.activeRoaming || this.active != that.active || this.isSimple != that.isSimple || this.isHistory != that.isHistory) {
            return false;
        }
        String str = this.name;
        if (str != null) {
            if (!str.equals(that.name)) {
                return false;
            }
        } else if (that.name != null) {
            return false;
        }
        // This null check repeats for each list: two null lists count as equal, and a null list
        // never equals a non-null one.
        ArrayList<Contact> arrayList = this.contacts;
        if (arrayList != null) {
            if (!arrayList.equals(that.contacts)) {
                return false;
            }
        } else if (that.contacts != null) {
            return false;
        }
        ArrayList<Rule> arrayList2 = this.rules;
        if (arrayList2 != null) {
            if (!arrayList2.equals(that.rules)) {
                return false;
            }
        } else if (that.rules != null) {
            return false;
        }
        ArrayList<ForwardGoal> arrayList3 = this.forwardGoals;
        if (arrayList3 != null) {
            if (!arrayList3.equals(that.forwardGoals)) {
                return false;
            }
        } else if (that.forwardGoals != null) {
            return false;
        }
        ArrayList<Regex> arrayList4 = this.regexes;
        if (arrayList4 != null) {
            if (!arrayList4.equals(that.regexes)) {
                return false;
            }
        } else if (that.regexes != null) {
            return false;
        }
        ArrayList<ForwardOption> arrayList5 = this.options;
        ArrayList<ForwardOption> arrayList6 = that.options;
        if (arrayList5 != null) {
            return arrayList5.equals(arrayList6);
        }
        return arrayList6 == null;
    }

    /**
     * Mixes the same fields that equals compares into a multiply-by-31 chain, counting a null
     * string or list as 0 and a boolean as 1 or 0.
     */
    public int hashCode() {
        int result = ((this.id * 31) + this.dualSim) * 31;
        String str = this.name;
        int result2 = ((((((((result + (str != null ? str.hashCode() : 0)) * 31) + (this.activeRoaming ? 1 : 0)) * 31) + (this.active ? 1 : 0)) * 31) + (this.isSimple ? 1 : 0)) * 31) + (this.isHistory ? 1 : 0);
        ArrayList<Contact> arrayList = this.contacts;
        int result3 = (result2 * 31) + (arrayList != null ? arrayList.hashCode() : 0);
        ArrayList<Rule> arrayList2 = this.rules;
        int result4 = (result3 * 31) + (arrayList2 != null ? arrayList2.hashCode() : 0);
        ArrayList<ForwardGoal> arrayList3 = this.forwardGoals;
        int result5 = (result4 * 31) + (arrayList3 != null ? arrayList3.hashCode() : 0);
        ArrayList<Regex> arrayList4 = this.regexes;
        int result6 = (result5 * 31) + (arrayList4 != null ? arrayList4.hashCode() : 0);
        ArrayList<ForwardOption> arrayList5 = this.options;
        return result6 + (arrayList5 != null ? arrayList5.hashCode() : 0);
    }

    @NonNull
    public String toString() {
        // Prints list sizes rather than contents, which needs every list to be non-null because
        // size() is called on each.
        return "FilterModel{id=" + this.id + ", dualSim=" + this.dualSim + ", name='" + this.name + "', activeRoaming=" + this.activeRoaming + ", active=" + this.active + ", isSimple=" + this.isSimple + ", isHistory=" + this.isHistory + ", contactModels size=" + this.contacts.size() + ", ruleModels size=" + this.rules.size() + ", forwardGoalModels size=" + this.forwardGoals.size() + ", regexModel sizes=" + this.regexes.size() + ", options size=" + this.options.size() + "}";
    }

    /**
     * Writes id, name, the four booleans as 1 or 0 bytes, dualSim, and then the five lists through
     * writeList; the reading side must take them in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.activeRoaming ? (byte) 1 : 0);
        dest.writeByte(this.active ? (byte) 1 : 0);
        dest.writeByte(this.isSimple ? (byte) 1 : 0);
        dest.writeByte(this.isHistory ? (byte) 1 : 0);
        dest.writeInt(this.dualSim);
        dest.writeList(this.contacts);
        dest.writeList(this.rules);
        dest.writeList(this.forwardGoals);
        dest.writeList(this.regexes);
        dest.writeList(this.options);
    }

    // Leaves all fields at their default values.
    public Filter2(int marker) {}
}
