package entity;

/** One row of the RULES_TABLE table; each field is the column of the same meaning. */
public final class FilterTextEntity {
    public long id;
    public String text;
    public boolean regEx;
    public boolean including;
    public int groupId;
    public long filterId;
}
