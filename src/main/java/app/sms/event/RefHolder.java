/*
 * Mutable box holding one Message2 reference, reassignable by callers.
 */
package app.sms.event;

import model.Message2;

public final class RefHolder {
    public Message2 target;
}
