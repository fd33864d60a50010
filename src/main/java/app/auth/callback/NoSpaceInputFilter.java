/*
 * Rejects any inserted text that contains a space by returning an empty replacement, so pasting "a
 * b" inserts nothing; returning null keeps the input unchanged.
 */
package app.auth.callback;

import android.text.InputFilter;
import android.text.Spanned;

public final class NoSpaceInputFilter implements InputFilter {
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int i, int i2, Spanned spanned, int i3, int i4) {
        while (i < i2) {
            if (source.charAt(i) == ' ') {
                return "";
            }
            i++;
        }
        return null;
    }
}
