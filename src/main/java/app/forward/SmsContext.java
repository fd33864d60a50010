package app.forward;

import model.Message2;

/**
 * Holds a received message and the slot number passed to forwardMessage.
 */
public final class SmsContext {
    public Message2 sms;
    public int slot;
}
