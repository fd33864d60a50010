/*
 * Holds one history record and flattens it into a Parcel: id, text, address, kind, status and
 * error in that order, followed by sentDate as epoch milliseconds.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import parcel.ModelCreator;

public final class HistoryEntry implements Parcelable {
    public static final Parcelable.Creator<HistoryEntry> CREATOR = new ModelCreator(4);
    public long id;
    public String text;
    public String address;
    public int kind;
    public int status;
    public String error;
    public Date sentDate;

    public int describeContents() {
        return 0;
    }

    /**
     * sentDate has to be non-null here because getTime is called on it; the date travels as a
     * long.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.text);
        parcel.writeString(this.address);
        parcel.writeInt(this.kind);
        parcel.writeInt(this.status);
        parcel.writeString(this.error);
        parcel.writeLong(this.sentDate.getTime());
    }
}
