/*
 * Wraps a single integer code that is fixed when the holder is built.
 */
package app.sms.command;

public final class ErrorCodeHolder {
    public final int code;

    public ErrorCodeHolder(int i) {
        this.code = i;
    }
}
