package app.auth.callback

import com.mitenix.smsforwarder.views.auth.AuthFragment
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.j_2

/**
 * Only the AuthFragment constructor sets active to true. The (other, mode) form leaves it false
 * and stores mode as kind.
 */
public class CallbackHolder public constructor(active: Boolean) {
    public constructor(other: Any?, mode: Int) : this(false) {
        kind = mode
        value = other
    }

    public constructor(fragment: AuthFragment) : this(true) {
        kind = 0
        value = fragment
    }

    public var callbackOwner: j_2? = null
    public var kind: Int = 0
    public var value: Any? = null
    public var active: Boolean = active
    /**
     * Copy-on-write lets the list be iterated while listeners are added or removed, without
     * locking.
     */
    public val listeners: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()
}
