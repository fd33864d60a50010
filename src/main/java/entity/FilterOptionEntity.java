package entity;

/** One row of the FILTER_OPTIONS table; each field is the column of the same meaning. */
public final class FilterOptionEntity {
    public long id;
    public String name;
    public String value;
    public long columnFilterId;
}
