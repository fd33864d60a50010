package app.args;

import android.os.Bundle;

public interface ResultCallback {
    /**
     * Single callback that takes the controller, destination and bundle together.
     */
    void deliver(RouteController controller, RouteDestination destination, Bundle bundle);
}
