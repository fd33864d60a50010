/*
 * Models a contact entry that can also act as a group of contacts. When type is 1, toJson nests
 * the child contacts list. clone deep-copies the children and sets count from the copy. equals and
 * hashCode look only at id, type, name and number, and writeToParcel sends the scalar fields
 * without the children.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parcel.ModelCreator;

public final class Contact implements Parcelable, Cloneable {
    /**
     * The platform uses this creator to rebuild instances from a Parcel, and it has to read the
     * fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new ModelCreator(1);
    public int id;
    public int type;
    public int count;
    public String name;
    public String number;
    public ArrayList<Contact> contacts;

    public Contact() {
        this.id = 0;
        this.type = 0;
        this.count = 0;
        this.name = "";
        this.number = "";
        this.contacts = new ArrayList<>();
    }

    @NonNull
    @Override
    public Contact clone() {
        try {
            // super.clone gives a shallow copy, so without the loop below the clone would share
            // the same list object and the same child instances as the original.
            Contact clone = (Contact) super.clone();
            ArrayList<Contact> contactModels = new ArrayList<>();
            if (this.contacts != null) {
                for (Contact contact : this.contacts) {
                    contactModels.add(contact.clone());
                }
                clone.contacts = contactModels;
                // count is set from the copied list, so three children give count 3 whatever the
                // original's count held; a null contacts list leaves the clone with a null list
                // and the original count.
                clone.count = contactModels.size();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable.
            throw new AssertionError();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("type", this.type);
            json.put("count", this.count);
            json.put("name", this.name);
            json.put("number", this.number);
            // Only type 1 gets a contacts array; for any other type the key is absent rather than
            // an empty array.
            if (this.type == 1) {
                JSONArray jsonArray = new JSONArray();
                Iterator it = this.contacts.iterator();
                while (it.hasNext()) {
                    jsonArray.put(((Contact) it.next()).toJson());
                }
                json.put("contacts", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        Contact that = (Contact) o;
        // count and contacts are left out, so a group whose members changed still equals its older
        // copy; hashCode uses the same four fields to stay consistent with this.
        return this.id == that.id && this.type == that.type && Objects.equals(this.name, that.name) && Objects.equals(this.number, that.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.type, this.name, this.number);
    }

    @NonNull
    public String toString() {
        return "ContactModel{id=" + this.id + ", type=" + this.type + ", count=" + this.count + ", name='" + this.name + "', number='" + this.number + "', contactModels=" + this.contacts + "}";
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeInt(this.type);
        dest.writeInt(this.count);
    }

    public Contact(int type) {
        this();
        this.type = type;
    }

    // Leaves all fields at their default values.
    public Contact(int first, int second) {}
}
