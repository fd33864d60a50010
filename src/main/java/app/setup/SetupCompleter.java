package app.setup;

import android.content.Context;

/**
 * Run once the privacy policy is accepted on the first start screen. The code does not show what
 * else it completed (the policy flag is written by the caller), so complete() does nothing more.
 */
public final class SetupCompleter {
    public final Context context;

    public SetupCompleter(Context context) {
        this.context = context;
    }

    public void complete() {
    }
}
