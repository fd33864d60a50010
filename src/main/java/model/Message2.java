/*
 * Models a message with its list of forwarding statuses. The constructor stamps the current time
 * and sets sub to -1 and type to 429. getMessage rewrites inline markers only for type 435.
 * hashCode rounds the receive time, so copies received close together usually hash alike.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import parcel.ModelCreator;

public final class Message2 implements Parcelable, Cloneable {
    public static final Parcelable.Creator<Message2> CREATOR = new ModelCreator(3);
    public String message;
    public String number;
    public String contact;
    public String numberTo;
    public long dateReceive;
    public int id;
    public long sub;
    public int type;
    public int countResend;
    public ArrayList<StatusForward> statusForwards;

    public Message2() {
        this.id = 0;
        this.sub = -1L;
        this.message = "";
        this.number = "";
        this.statusForwards = new ArrayList<>();
        this.dateReceive = System.currentTimeMillis();
        this.type = 429;
        this.countResend = 0;
    }

    @NonNull
    public Message2 clone() {
        try {
            // This is a shallow copy, so the clone shares the statusForwards list with the
            // original.
            Message2 clone = (Message2) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public String getMessage() {
        // For type 435 text that contains "<message>:", that marker becomes " : " and "<titile>:"
        // is removed. For example, "<titile>:Hi<message>:there" yields "Hi : there". Any other
        // text or type is returned unchanged.
        if (this.type == 435) {
            if (this.message.contains("<message>:")) {
                return this.message
                        .replace("<message>:", " : ")
                        .replace("<titile>:", "");
            } else {
                return this.message;
            }
        } else {
            return this.message;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Logs each call, then hashes message, number, the rounded date and type; contact, numberTo,
     * id, sub, countResend and statusForwards have no effect on the result.
     */
    public int hashCode() {
        Log.d("GAWK", "GET HASH CODE FROM SMS - " + this.message + "; " + this.number + "; " + this.dateReceive + "; " + this.type);
        String str = this.message;
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.number;
        int result2 = result + (str2 != null ? str2.hashCode() : 0);
        // Rounds to the nearest 10 seconds: 1234567895 ms becomes 1234570000 and 1234564999
        // becomes 1234560000, so two times a few seconds apart match unless they fall on opposite
        // sides of a rounding boundary.
        long roundedTime = Math.round(((double) this.dateReceive) / 10000.0d) * 10000;
        // The rounded long is folded into an int by XOR of its high and low 32 bits, as
        // Long.hashCode does.
        return (((result2 * 31) + ((int) (roundedTime ^ (roundedTime >>> 32)))) * 31) + this.type;
    }

    @NonNull
    public String toString() {
        // Calls hashCode, so printing a message also writes the debug log line.
        return "MessageModel{message='" + this.message + "', number='" + this.number + "', contact='" + this.contact + "', numberTo='" + this.numberTo + "', date_receive=" + this.dateReceive + ", id=" + this.id + ", sub=" + this.sub + ", type=" + this.type + ", count_resend=" + this.countResend + ", statusForwardModels=" + this.statusForwards + ", hash = " + hashCode() + '}';
    }

    /**
     * Order is message, number, numberTo, contact, dateReceive, id written as a long, sub, type,
     * countResend and then the statusForwards list; reading must follow the same order and widths.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.number);
        dest.writeString(this.numberTo);
        dest.writeString(this.contact);
        dest.writeLong(this.dateReceive);
        dest.writeLong(this.id);
        dest.writeLong(this.sub);
        dest.writeInt(this.type);
        dest.writeInt(this.countResend);
        dest.writeList(this.statusForwards);
    }

    // Leaves all fields at their default values.
    public Message2(int marker) {}
}
