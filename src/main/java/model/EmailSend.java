/*
 * Holds one email send option: a fixed type, a changeable active flag, and a name that starts
 * empty.
 */
package model;

public final class EmailSend {
    public final int type;
    public String name;
    public boolean active;

    public EmailSend(int type, boolean active) {
        this.name = "";
        this.type = type;
        this.active = active;
    }

    public String toString() {
        return "EmailSendModel{name='" + this.name + "', type=" + this.type + ", active=" + this.active + "}";
    }
}
