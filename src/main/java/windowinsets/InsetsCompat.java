/*
 * Wraps platform insets, insets-animation and SdkExtensions calls in static methods, each
 * forwarding its arguments unchanged. Callers must run on a platform level that provides these
 * classes.
 */
package windowinsets;

import android.graphics.Insets;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsCompat {
    public static int getExtensionVersion31() {
        // Returns the extension version for the S release, API 31.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator,
                                                        long durationMillis) {
        // The duration is in milliseconds, and typeMask selects which inset types the animation
        // covers.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /**
     * Does nothing.
     */
    public static void noop() {}

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static int getAdServicesExtensionVersion() {
        // The constant is passed to getExtensionVersion as given.
        return SdkExtensions.getExtensionVersion(1000000);
    }
}
