package entity;

/** One row of the FILTERS table; each field is the column of the same meaning. */
public final class FilterEntity {
    public long id;
    public String name;
    public boolean roaming;
    public boolean active;
    public boolean simple;
    public boolean history;
    public int dualSim;
}
