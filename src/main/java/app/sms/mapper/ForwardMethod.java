/*
 * Plain holder pairing a display name and icon with an integer type; toString prints all three.
 */
package app.sms.mapper;

import android.graphics.drawable.Drawable;

public final class ForwardMethod {
    public Drawable icon;
    public String name;
    public int type;

    @Override
    public final String toString() {
        return "ForwardMethod{name='" + this.name + "', icon=" + this.icon + ", type=" + this.type + '}';
    }
}
