package app.sms.filter;

/**
 * Request of the stored-contacts load (RoomDataOperation op 0); it carries no values.
 */
public final class LoadOptions {
}
