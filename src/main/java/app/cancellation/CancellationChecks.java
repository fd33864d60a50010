package app.cancellation;

import android.os.CancellationSignal;

public final class CancellationChecks {

    private CancellationChecks() {
    }

    /** True when signal is given and has been cancelled. */
    public static boolean isCancelled(CancellationSignal signal) {
        return signal != null && signal.isCanceled();
    }
}
