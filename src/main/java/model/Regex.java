/*
 * Models one find-and-replace step that belongs to a filter through filterId, with a priority and
 * a replace-all flag. toJson leaves out filterId. equals and hashCode compare every field except
 * priority. writeToParcel writes all six fields.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import parcel.ModelCreator;

public final class Regex implements Parcelable, Cloneable {
    /**
     * The platform uses this creator to rebuild instances from a Parcel, and it has to read the
     * fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Regex> CREATOR = new ModelCreator(5);
    public long id;
    public long filterId;
    public int priority;
    public boolean isReplaceAll;
    public String findingText;
    public String replaceText;

    public Regex() {
        this.id = 0L;
        this.filterId = 0L;
        this.priority = 0;
        this.isReplaceAll = true;
        this.findingText = "";
        this.replaceText = "";
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("is_replace_all", this.isReplaceAll);
            json.put("finding_text", this.findingText);
            json.put("replace_text", this.replaceText);
            json.put("priority", this.priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies field by field through Object.clone; it still declares the checked exception, so
     * callers must handle it even though Regex implements Cloneable.
     */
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
        // Uses getClass rather than instanceof, so only exact Regex instances match; because the
        // class is final, both checks give the same answer.
        if (o == null || Regex.class != o.getClass()) {
            return false;
        }
        Regex that = (Regex) o;
        // priority is left out, so two regexes that differ only in priority are equal and hash the
        // same.
        return this.id == that.id && this.filterId == that.filterId && this.isReplaceAll == that.isReplaceAll && Objects.equals(this.findingText, that.findingText) && Objects.equals(this.replaceText, that.replaceText);
    }

    public int hashCode() {
        return Objects.hash(this.id, this.filterId, this.isReplaceAll, this.findingText, this.replaceText);
    }

    @NonNull
    public String toString() {
        return "RegexModel{id=" + this.id + ", filter_id=" + this.filterId + ", isReplaceAll=" + this.isReplaceAll + ", findingText='" + this.findingText + "', replaceText='" + this.replaceText + "', priority='" + this.priority + "'}";
    }

    /**
     * Order is id, filterId, the replace-all flag as a 1 or 0 byte, findingText, replaceText and
     * then priority; the reader must match it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.filterId);
        dest.writeByte(this.isReplaceAll ? (byte) 1 : 0);
        dest.writeString(this.findingText);
        dest.writeString(this.replaceText);
        dest.writeInt(this.priority);
    }

    // Leaves all fields at their default values.
    public Regex(int marker) {}
}
