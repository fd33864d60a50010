/*
 * Wraps a map of navigation arguments for the privacy screen. The map is read only under the key
 * isStartWindow, and equality and hashing depend on that one flag.
 */
package app.startwindow;

import java.util.HashMap;

public final class StartWindowPrivacyArgs {
    /**
     * Starts empty. A Boolean must be put under isStartWindow before isStartWindow, hashCode or
     * toString is called, because unboxing a missing value throws NullPointerException.
     */
    public final HashMap arguments = new HashMap();

    public final boolean isStartWindow() {
        return (Boolean) this.arguments.get("isStartWindow");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && StartWindowPrivacyArgs.class == object.getClass()) {
            StartWindowPrivacyArgs startWindowPrivacyArgs = (StartWindowPrivacyArgs)object;
            // Objects match only when both have the key or both lack it, and then only when their
            // flags are equal.
            if (this.arguments.containsKey("isStartWindow") != startWindowPrivacyArgs.arguments.containsKey("isStartWindow")) {
                return false;
            }
            if (this.isStartWindow() == startWindowPrivacyArgs.isStartWindow()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Gives 31 for false and 32 for true, so equal objects share a hash.
        return 31 + (this.isStartWindow() ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("StartWindowPrivacyFragmentArgs{isStartWindow=");
        stringBuilder.append(this.isStartWindow());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
