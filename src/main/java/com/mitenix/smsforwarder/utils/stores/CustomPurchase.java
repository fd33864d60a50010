/*
 * Holds one purchase record in public fields and converts it to and from a JSONObject and a
 * Parcel. toJson and the JSONObject constructor use the same keys and store the date as epoch
 * milliseconds. Parcel writing follows a fixed field order that the reading side must repeat
 * exactly.
 */
package com.mitenix.smsforwarder.utils.stores;

import parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPurchase implements Parcelable {
    public String sku;
    public String price;
    public String orderId;
    public String token;
    public String packageId;
    public Date date;
    public int flag;
    public String currencyCode;

    @NonNull
    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("sku", sku);
            object.put("price", price);
            object.put("orderId", orderId);
            object.put("token", token);
            object.put("packageId", packageId);
            object.put("flag", flag);
            // date must be set before toJson runs, since getTime is called on it without a check.
            object.put("date", date.getTime());
            object.put("currencyCode", currencyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomPurchase{" +
                "sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", orderId='" + orderId + '\'' +
                ", token='" + token + '\'' +
                ", packageId='" + packageId + '\'' +
                ", flag=" + flag +
                ", date=" + date +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }

    public CustomPurchase(JSONObject object) {
        // The opt* reads never throw on missing keys: absent strings become "", and an absent flag
        // becomes 0.
        sku = object.optString("sku");
        price = object.optString("price");
        orderId = object.optString("orderId");
        token = object.optString("token");
        packageId = object.optString("packageId");
        Calendar cal = Calendar.getInstance();
        // optLong gives 0 when "date" is missing, so the date becomes the epoch start rather than
        // null.
        cal.setTimeInMillis(object.optLong("date"));
        date = cal.getTime();
        flag = object.optInt("flag");
        currencyCode = object.optString("currencyCode");
    }

    public CustomPurchase(){
        // Only currencyCode gets a default here; the other reference fields, including date, stay
        // null.
        currencyCode = "";
    }

    // Leaves every field unset
    public CustomPurchase(int i) { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sku);
        parcel.writeString(orderId);
        parcel.writeString(token);
        parcel.writeString(packageId);

        // The write order is sku, orderId, token, packageId, price, currencyCode, date, flag, and
        // the reading side must follow it exactly.
        parcel.writeString(price);
        parcel.writeString(currencyCode);

        // The date is flattened to milliseconds, so it must be non-null when the object is
        // parceled.
        parcel.writeLong(date.getTime());
        parcel.writeInt(flag);
    }

    public static final Creator<CustomPurchase> CREATOR = new ParcelCreator(24);
}
