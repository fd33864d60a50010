package entity;

/** One row of the CONTACTS_FOR_FILTER table; each field is the column of the same meaning. */
public final class ContactFilterEntity {
    public long id;
    public long filterId;
    public long contactId;
}
