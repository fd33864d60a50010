package network;

import androidx.work.Logger;

/** Log tag of WorkManager's network-request constraint controller. */
public final class NetworkTags {
    public static final String TAG = Logger.tagWithPrefix("NetworkRequestConstraintController");

    private NetworkTags() {
    }
}
