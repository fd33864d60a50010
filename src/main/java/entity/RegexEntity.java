package entity;

/** One row of the REG_EXS table; each field is the column of the same meaning. */
public final class RegexEntity {
    public long id;
    public String findingText;
    public String replaceText;
    public boolean replaceAll;
    public int priority;
    public long filterId;
}
