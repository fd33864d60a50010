/*
 * Tracks one forwarding record linked by ids to a filter, a forward and a message, with its
 * status, attempt count, timing, error text and per-forward options. The constructor sets status
 * to -1 and enabled to true. findOption looks up an option by exact name, and
 * hasMultipleEmailMethods reads OPTION_EMAIL_METHODS as a JSON array. toJson and writeToParcel
 * each carry only a subset of the fields.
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

import app.sms.mapper.ForwardOption;
import parcel.ModelCreator;

public final class StatusForward implements Parcelable {
    /**
     * The platform uses this creator to rebuild instances from a Parcel, and it has to read the
     * fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<StatusForward> CREATOR = new ModelCreator(7);
    public int status;
    public int id;
    public int filterId;
    public int forwardId;
    public int messageId;
    public int priority;
    public int attempts;
    public String target;
    public long dateSending;
    public String error;
    public ArrayList<ForwardOption> options;
    public long dateCreated;

    public String message;
    public boolean enabled;

    public StatusForward() {
        this.status = -1;
        this.id = 0;
        this.target = "";
        this.dateSending = 0;
        this.error = "";
        this.priority = 0;
        this.options = new ArrayList<>();
        this.dateCreated = 0L;
        this.attempts = 0;
        this.message = "";
        this.enabled = true;

    }

    /**
     * Returns the first option whose name equals key, or null when none does; unlike
     * Filter2.findOption, it never adds a default.
     */
    public final ForwardOption findOption(String key) {
        Iterator it = this.options.iterator();
        while (it.hasNext()) {
            ForwardOption option = (ForwardOption) it.next();
            if (key.equals(option.name)) {
                return option;
            }
        }
        return null;
    }

    public final void incrementAttempts() {
        this.attempts++;
    }

    /**
     * Returns true only when the option's value parses as a JSON array with two or more entries:
     * ["a","b"] gives true and ["a"] gives false. Text that is not an array prints the parse error
     * and returns false. The option must exist, because its value is read directly.
     */
    public final boolean hasMultipleEmailMethods() {
        try {
            JSONArray jsonArray = new JSONArray(findOption("OPTION_EMAIL_METHODS").value);
            if (jsonArray.length() > 1) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The key data_sending holds dateSending; filterId, forwardId, messageId, attempts, options
     * and message are not written.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("status", this.status);
            json.put("target", this.target);
            json.put("data_sending", this.dateSending);
            json.put("error", this.error);
        } catch (JSONException e) {
                e.printStackTrace();
        }
        return json;
    }

    public int describeContents() {
        return 0;
    }

    @NonNull
    public String toString() {
        return "StatusForwardModel{status=" + this.status + ", id=" + this.id + ", idFilter=" + this.filterId + ", idForward=" + this.forwardId + ", idMessage=" + this.messageId + ", target='" + this.target + "', dateSending=" + this.dateSending + ", error=" + this.error + '}';
    }

    /**
     * Writes status, the four ids, target, error and dateSending in that order; priority,
     * attempts, options, dateCreated, message and enabled are not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.id);
        dest.writeInt(this.filterId);
        dest.writeInt(this.forwardId);
        dest.writeInt(this.messageId);
        dest.writeString(this.target);
        dest.writeString(this.error);
        dest.writeLong(this.dateSending);
    }

    // Leaves all fields at their default values.
    public StatusForward(int marker) {}
}
