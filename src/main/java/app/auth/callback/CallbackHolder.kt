package app.auth.callback

import androidx.activity.OnBackPressedCallback
import com.mitenix.smsforwarder.views.auth.AuthFragment

/**
 * Back on the account screen does what its close button does (ViewClickListener kind 0): it ends
 * the first run if that is running, leaves the screen and gives the toolbar and drawer back.
 * Only the AuthFragment constructor enables it; the (other, mode) form leaves it off.
 */
public class CallbackHolder public constructor(active: Boolean) : OnBackPressedCallback(active) {
    public constructor(other: Any?, mode: Int) : this(false) {
        kind = mode
        value = other
    }

    public constructor(fragment: AuthFragment) : this(true) {
        kind = 0
        value = fragment
    }

    public var kind: Int = 0
    public var value: Any? = null

    override fun handleOnBackPressed() {
        ViewClickListener(value, 0).onClick(null)
    }
}
