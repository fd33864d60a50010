package entity;

/** One row of the CONTACTS table; each field is the column of the same meaning. */
public final class ContactEntity {
    public long id;
    public int type;
    public String name;
    public String phoneNumber;
}
