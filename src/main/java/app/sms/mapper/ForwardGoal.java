/*
 * Models one forwarding destination: an id, a type, a target string, a filter id and a list of
 * named options. initOptions seeds type-specific default options. findOption and setOption read
 * and update options by name, and toJson and writeToParcel turn the whole goal into JSON or a
 * Parcel. Every loop over the shared options list expects ForwardOption objects or their
 * subclasses. Options are matched by name in list order, so the first entry with a given name
 * wins.
 */
package app.sms.mapper;

import parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardGoal implements Parcelable {
    /**
     * Android's Parcel machinery finds this static field by name to rebuild instances.
     */
    public static final Creator<ForwardGoal> CREATOR = new ParcelCreator(8);
    public int id;
    /**
     * Raw list; every loop casts its elements to ForwardOption, so any other element type throws
     * ClassCastException there.
     */
    public ArrayList options;
    public String target;
    public int type;
    /**
     * No constructor sets it, so it starts at 0; it is compared, hashed and parceled but left out
     * of toJson.
     */
    public int filterId;

    public ForwardGoal() {
        this.id = 0;
        this.target = "";
        this.options = new ArrayList();
        this.type = -1;
    }

    /**
     * The list must exist and the type be set before initOptions, which switches on the type and
     * appends to the list.
     */
    public ForwardGoal(int type) {
        this.type = type;
        this.options = new ArrayList();
        initOptions();
    }

    // Leaves every field at its default value.
    public ForwardGoal(int first, int second) {
    }

    /**
     * Returns the first match or null; a null name throws NullPointerException.
     */
    public final ForwardOption findOption(String name) {
        Iterator it = this.options.iterator();
        while (it.hasNext()) {
            ForwardOption value = (ForwardOption) it.next();
            if (name.equals(value.name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Appends without clearing, so a second call duplicates every default. Example: type 1 ends
     * with OPTION_WI_FI, OPTION_DELAYING and the text template, three entries; type 3 or any
     * unlisted type gets only the text template.
     */
    public final void initOptions() {
        this.id = 0;
        this.target = "";
        switch (this.type) {
            case 0:
                this.options.add(new ForwardOption("OPTION_DUAL_SIM", String.valueOf(0)));
                this.options.add(new ForwardOption("OPTION_SAFE_FOR_CYCLE", "true"));
                break;
            case 1:
                this.options.add(new ForwardOption("OPTION_WI_FI", "false"));
                this.options.add(new ForwardOption("OPTION_DELAYING", "true"));
                break;
            case 2:
                this.options.add(new OptionUrlTemplate());
                break;
            case 4:
                this.options.add(new ForwardOption("OPTION_WI_FI", "false"));
                this.options.add(new ForwardOption("OPTION_TELEGRAM_KEY", ""));
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                this.options.add(new ForwardOption("OPTION_WI_FI", "false"));
                break;
        }
        if (this.type != 2) {
            this.options.add(new OptionTextTemplate(""));
        }
    }

    /**
     * Changes only the value field of the first match, so a template subclass keeps its already
     * parsed fields; an unknown name is appended as a plain ForwardOption.
     */
    public final void setOption(String name, String value) {
        Iterator it = this.options.iterator();
        while (it.hasNext()) {
            ForwardOption option = (ForwardOption) it.next();
            if (name.equals(option.name)) {
                option.value = value;
                return;
            }
        }
        this.options.add(new ForwardOption(name, value));
    }

    /**
     * On JSONException the stack trace is printed and the object built so far is returned.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("type", this.type);
            json.put("target", this.target);
            JSONArray array = new JSONArray();
            Iterator it = this.options.iterator();
            while (it.hasNext()) {
                array.put(((ForwardOption) it.next()).toJson());
            }
            json.put("options", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ForwardGoal)) {
            return false;
        }
        ForwardGoal that = (ForwardGoal) o;
        if (this.id != that.id) {
            return false;
        }
        if (this.type != that.type) {
            return false;
        }
        if (this.filterId != that.filterId) {
            return false;
        }
        String str = this.target;
        if (str != null ? !str.equals(that.target) : that.target != null) {
            return false;
        }
        // List equality compares options pairwise in order with ForwardOption.equals, so the same
        // options in another order are unequal.
        ArrayList arrayList = this.options;
        ArrayList arrayList2 = that.options;
        if (arrayList != null) {
            return arrayList.equals(arrayList2);
        }
        return arrayList2 == null;
    }

    @Override
    public final int hashCode() {
        int result = ((((this.id * 31) + this.type) * 31) + this.filterId) * 31;
        String str = this.target;
        return ((result + (str != null ? str.hashCode() : 0)) * 31) + (this.options != null ? this.options.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ForwardGoalModel{id=" + this.id + ", type=" + this.type + ", filterId=" + this.filterId + ", target='" + this.target + "', options size=" + this.options.size() + "}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        // Written as id, filterId, type, target, options; whatever reads the parcel must use this
        // same order.
        dest.writeInt(this.id);
        dest.writeInt(this.filterId);
        dest.writeInt(this.type);
        dest.writeString(this.target);
        dest.writeList(this.options);
    }
}
