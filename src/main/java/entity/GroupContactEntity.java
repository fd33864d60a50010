package entity;

/** One row of the GROUP_CONTACTS table; each field is the column of the same meaning. */
public final class GroupContactEntity {
    public long id;
    public long groupId;
    public long contactId;
}
