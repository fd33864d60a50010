package app.filter.data;

import androidx.lifecycle.LifecycleObserver;
import androidx.navigation.NavBackStackEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Fragment navigator state: the pending fragment operations (fragment tag, pop flag) and the
 * factory of the view-lifecycle observer attached for each back stack entry.
 */
public class FragmentTracker {
    public final List<Map.Entry<String, Boolean>> pendingEntries = new ArrayList<>();
    public Function1<NavBackStackEntry, LifecycleObserver> observerFactory;
}
