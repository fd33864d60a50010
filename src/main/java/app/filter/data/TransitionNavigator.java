package app.filter.data;

import android.util.Log;

import androidx.lifecycle.ViewModel;

/** Fragment navigation helpers: the logging switch and the view model that clears entry state. */
public final class TransitionNavigator {
    private TransitionNavigator() {
    }

    public static boolean isLoggingEnabled() {
        return Log.isLoggable("FragmentNavigator", Log.VERBOSE);
    }

    /** Held by a fragment; its owner completes pending transitions when it is cleared. */
    public static final class ClearStateModel extends ViewModel {
    }
}
