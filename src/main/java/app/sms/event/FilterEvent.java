package app.sms.event;

/**
 * Input of RoomDataOperation option 11: the filter the action applies to.
 */
public final class FilterEvent {
    public int filterId;
}
