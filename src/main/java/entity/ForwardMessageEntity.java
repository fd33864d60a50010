package entity;

/** One row of the FORWARD_MESSAGES table; each field is the column of the same meaning. */
public final class ForwardMessageEntity {
    public long id;
    public String text;
    public String number;
    public String contact;
    public long dateReceive;
    public int typeMessage;
    public int countResend;
    public long subscriptionId;
}
