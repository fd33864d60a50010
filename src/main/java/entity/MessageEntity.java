package entity;

/** One row of the MESSAGE_FOR_FILTER table; each field is the column of the same meaning. */
public final class MessageEntity {
    public long id;
    public long messageId;
    public long filterId;
    public long forwardId;
    public String target;
    public long dateSending;
    public int status;
    public String error;
    public int forwardType;
    public String options;
    public long dateReady;
    public int countResend;
    public String messageText;
    public int active;
}
