package entity;

/** One row of the NEWS table; each field is the column of the same meaning. */
public final class NewsEntity {
    public long id;
    public String header;
    public String text;
    public int type;
    public String language;
    public long date;
    public int status;
}
