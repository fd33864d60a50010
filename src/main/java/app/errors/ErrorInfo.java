package app.errors;

import parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ErrorInfo implements Parcelable, Cloneable {
    public static final Creator<ErrorInfo> CREATOR = new ParcelCreator(21);
    public String detail;
    public int statusCode;
    public String title;

    /**
     * Shallow copy from Object.clone; the fields are copied as they are.
     */
    public ErrorInfo copy() throws CloneNotSupportedException {
        return (ErrorInfo) super.clone();
    }

    @Override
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
        if (o == null || ErrorInfo.class != o.getClass()) {
            return false;
        }
        ErrorInfo that = (ErrorInfo) o;
        if (statusCode != that.statusCode ||
                !Objects.equals(this.title, that.title) ||
                !Objects.equals(this.detail, that.detail)) {
            return false;
        }
        return true;
    }

    /**
     * Consistent with equals: title and detail hash to 0 when null. For example, both null with
     * statusCode 404 gives 404.
     */
    public int hashCode() {
        String titleValue = title;
        int i = 0;
        int hashCode = (titleValue != null ? titleValue.hashCode() : 0) * 31;
        String detailValue = detail;
        if (detailValue != null) {
            i = detailValue.hashCode();
        }
        return ((hashCode + i) * 31) + statusCode;
    }

    /**
     * The reading side must take title, detail and statusCode in this order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(detail);
        out.writeInt(statusCode);
    }
}
