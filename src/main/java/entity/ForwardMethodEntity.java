package entity;

/** One row of the FORWARD_METHODS table; each field is the column of the same meaning. */
public final class ForwardMethodEntity {
    public long id;
    public String target;
    public int type;
    public long filterId;
}
