/*
 * Holds one named string setting with two integer ids. JSON output, equality, hashing and
 * parceling are final and use only id, relatedId, name and value. Subclasses that parse value into
 * their own fields must therefore write changes back into value before they can be saved or
 * compared.
 */
package app.sms.mapper;

import parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardOption implements Parcelable {
    public static final Creator<ForwardOption> CREATOR = new ParcelCreator(9);
    public int id;
    public String name;
    public int relatedId;
    public String value;

    public ForwardOption(String name, String value) {
        this.id = 0;
        this.relatedId = 0;
        this.name = name;
        this.value = value;
    }

    /**
     * Leaves name and value null and both ids 0.
     */
    public ForwardOption() {
    }

    /**
     * Keys are id, relatedId, value and name; a JSONException only prints its trace.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("relatedId", this.relatedId);
            json.put("value", this.value);
            json.put("name", this.name);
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
        if (!(o instanceof ForwardOption)) {
            return false;
        }
        ForwardOption that = (ForwardOption) o;
        if (this.id != that.id || this.relatedId != that.relatedId) {
            return false;
        }
        String str = this.name;
        String str2 = that.name;
        // Null-safe: two options whose names are both null compare equal on that field.
        if (str != null ? !str.equals(str2) : str2 != null) {
            return false;
        }
        String str3 = this.value;
        String str4 = that.value;
        if (str3 != null) {
            return str3.equals(str4);
        }
        return str4 == null;
    }

    @Override
    public final int hashCode() {
        // Hash uses the same four fields as equals, so equal options hash equally.
        int result = ((this.id * 31) + this.relatedId) * 31;
        String str = this.name;
        int result2 = (result + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.value;
        return result2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Option{id =" + this.id + ", relatedId =" + this.relatedId + ", name ='" + this.name + "', value ='" + this.value + "'}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        // Write order is id, relatedId, name, value; a reader must consume them in this order.
        dest.writeInt(this.id);
        dest.writeInt(this.relatedId);
        dest.writeString(this.name);
        dest.writeString(this.value);
    }
}
