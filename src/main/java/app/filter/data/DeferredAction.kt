/*
 * Bundles deferred no-argument actions: marking pending navigation transitions complete when a
 * fragment's view model is cleared, queuing credential callbacks on an Executor, and unregistering
 * a connectivity callback. Callers fill up to three untyped slots along with a kind. invoke casts
 * those slots only when the action runs, so a slot of the wrong type fails with ClassCastException
 * at that point rather than at construction.
 */
package app.filter.data

import android.net.ConnectivityManager
import android.util.Log
import androidx.credentials.exceptions.GetCredentialException
import androidx.fragment.app.Fragment as D_2
import androidx.navigation.NavBackStackEntry as NavEntry
import androidx.navigation.NavigatorState
import app.core.TaskRunnable
import credential.ErrorDispatcher
import credentials.api.CredentialCallback
import credentials.api.DigitalCredentialRequest
import android.net.ConnectivityManager.NetworkCallback as ConstraintNetworkCallback
import network.NetworkTags
import androidx.work.Logger as LogSink
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

// Several no-argument callbacks in one class; [kind] selects the body that runs.
class DeferredAction(val target: Any?, val kind: Int, val firstArg: Any?, val secondArg: Any?) :
    () -> Unit {

    /**
     * Maps to kind 0 with the state as target, the navigator in firstArg and the fragment in
     * secondArg. The entry argument is not kept.
     */
    constructor(entry: NavEntry, state: NavigatorState, navigator: TransitionNavigator, fragment: D_2) :
        this(state, 0, navigator, fragment)

    override fun invoke() {
        when (kind) {
            0 -> {
                val state = target as NavigatorState
                val fragment = secondArg as D_2
                // The in-progress set is read once when the loop starts, and every entry in that
                // set is marked complete.
                for (entry in state.transitionsInProgress.value) {
                    if (TransitionNavigator.isLoggingEnabled()) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry $entry due to fragment " +
                                    "$fragment viewmodel being cleared"
                        )
                    }
                    state.markTransitionComplete(entry)
                }
            }

            // Kinds 1 to 3 do no work on the calling thread. Each one only queues a task on the
            // Executor held in target.
            1 -> {
                (target as Executor).execute(
                    TaskRunnable(
                        7, firstArg as CredentialCallback, secondArg
                    )
                )
            }

            2 -> {
                (target as Executor).execute(
                    TaskRunnable(
                        8,
                        firstArg as CredentialCallback,
                        secondArg as DigitalCredentialRequest
                    )
                )
            }

            3 -> {
                (target as Executor).execute(
                    ErrorDispatcher(
                        firstArg as CredentialCallback,
                        secondArg as GetCredentialException,
                        1
                    )
                )
            }

            else -> {
                // Any kind outside 0 to 3 lands here. The shared flag guards the call, so a
                // callback whose flag is still false is not unregistered and nothing is logged.
                val registered = target as Ref.BooleanRef
                if (registered.element) {
                    LogSink.get().debug(
                        NetworkTags.TAG,
                        "NetworkRequestConstraintController unregister callback"
                    )
                    (firstArg as ConnectivityManager).unregisterNetworkCallback(secondArg as ConstraintNetworkCallback)
                }
            }
        }
    }
}
