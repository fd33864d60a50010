/*
 * Mutable pair of a Message2 reference and an int counter.
 */
package app.sms.event;

import model.Message2;

public final class CountedRef {
    public Message2 target;
    public int count;
}
