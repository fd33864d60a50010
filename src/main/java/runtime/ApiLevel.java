package runtime;

import android.os.Build;

/** The device's API level. */
public final class ApiLevel {
    public static final Integer current = Build.VERSION.SDK_INT;

    private ApiLevel() {
    }
}
