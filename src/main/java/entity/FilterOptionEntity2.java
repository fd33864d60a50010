package entity;

/** One row of the OPTIONS table; each field is the column of the same meaning. */
public final class FilterOptionEntity2 {
    public long id;
    public String name;
    public String value;
    public long forwardGoalId;
}
