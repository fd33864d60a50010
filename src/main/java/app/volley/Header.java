/*
 * Immutable name/value pair for one HTTP header, compared by both fields.
 */
package app.volley;

import android.text.TextUtils;

/**
 * A header name and value.
 */
public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Header.class != o.getClass()) return false;

        final Header header = (Header) o;
        // TextUtils.equals treats two nulls as equal, so headers whose names are both null still
        // match on name.
        return TextUtils.equals(name, header.name) && TextUtils.equals(value, header.value);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 times the name's hash plus the value's hash. This calls
        // hashCode on both fields directly, so it needs both to be non-null.
        int result = 31 * name.hashCode();
        return result + value.hashCode();
    }

    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }
}
