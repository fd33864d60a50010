package missedsms;

import app.sms.filter.RoomDataOperation;

/**
 * Missed-SMS check of the filter list: its use cases and the listener told about missed messages.
 */
public final class MissedSmsChecker {
    public static final Object DEFAULT = new Object();

    public Object listener;
    public RoomDataOperation missedSmsUseCase;
    public RoomDataOperation inboxUseCase;
}
