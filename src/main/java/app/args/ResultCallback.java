package app.args;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public interface ResultCallback {
    /**
     * Single callback that takes the controller, destination and bundle together.
     */
    void deliver(NavController controller, NavDestination destination, Bundle bundle);
}
