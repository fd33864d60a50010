/*
 * Mutable holder for a single long; of creates one preset to the given value.
 */
package app.sms.event;

public final class TimestampHolder {
    public long value;

    public static TimestampHolder of(long timestampMillis) {
        TimestampHolder holder = new TimestampHolder();
        holder.value = timestampMillis;
        return holder;
    }
}
