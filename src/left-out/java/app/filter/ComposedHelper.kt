/*
 * Bundles several unrelated helpers into one class with two untyped slots, primary and secondary,
 * whose meaning depends on the constructor used. Each method casts those slots to the types it
 * needs. Built from an App, it collects fix items from battery, device, permission and
 * Gmail-account checks. Built from a manager and a delegate, it opens database connections under
 * an in-process lock and an optional file lock. Built with code 11, it is a linked queue: offer
 * moves the producer reference and poll advances the consumer reference; other uses add spans over
 * text, dispatch results to an executor and cache a directory.
 */
package app.filter

import K0.F_2
import K0.H_2
import K0.S_2

import actions.FixAction

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.PowerManager
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.coroutine.internal.PendingRequest

import com.mitenix.smsforwarder.App

import listeners.SetupListener

import models.Feature
import models.FixItem

import permissions.PermissionUtils

import screens.FixesScreen

import settings.SettingsStore

import utils.DeviceChecks

import java.io.File
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import l0.x_2

/**
 * Every instance method casts primary or secondary without checking, so calling one on an instance
 * built for another purpose fails with ClassCastException.
 */
class ComposedHelper : S0.b_2, l0.n, m3.d_2 {
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor()

    constructor(manager: F_2?, actual: S0.b_2) {
        secondary = manager
        primary = actual
    }

    constructor(manager: ViewGroup, title: View, message: TextView) {
        primary = title
        secondary = message
    }

    /**
     * A generic pair, used for example by cacheDirectory (null and a Context) and by dispatch (a
     * ComposedCallback and an executor).
     */
    constructor(first: Any?, second: Any?) {
        primary = first
        secondary = second
    }

    /**
     * Code 8 fills both slots with index arrays for clearIndexes, and code 11 builds an empty
     * queue for offer, poll and isEmpty. Any other code stores App.instance, which buildActions
     * needs.
     */
    constructor(init: Int) {
        when (init) {
            8 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            11 -> {
                // Queue starts with one empty node shared by producer and consumer
                val producer = AtomicReference<r3.a_2>()
                primary = producer
                val consumer = AtomicReference<r3.a_2>()
                secondary = consumer
                val sentinel = r3.a_2()
                consumer.lazySet(sentinel)
                producer.getAndSet(sentinel)
            }
            else -> primary = App.instance
        }
    }

    /**
     * Items follow the order of the checks, and the final setup item is always appended, so the
     * list is never empty.
     */
    fun buildActions(host: FixesScreen): ArrayList<FixItem> {
        val actions = ArrayList<FixItem>()
        val app = primary as App
        if (!isBatteryOptimizationIgnored(app)) {
            val title = app.getString(2131952112)
            val message = app.getString(2131952111)
            val action = FixAction(this, 0)

            val diagnosticsAction = FixItem(2, title, message, action)

            actions.add(diagnosticsAction)
        }
        if (DeviceChecks.needsFix(app)) {
            val title = app.getString(2131952106)
            val message = app.getString(2131952105)
            val action = FixAction(this, 1)

            val diagnosticsAction = FixItem(1, title, message, action)

            actions.add(diagnosticsAction)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.isGranted(app, 1012)) {
            // The PendingRequest is made once and kept in secondary, so later calls for any host
            // reuse it.
            if (secondary == null) {
                secondary = PendingRequest(null, host, 1012)
            }
            val title = app.getString(2131952110)
            val message = app.getString(2131952109)
            val action = ComposedTask(this, host)

            val diagnosticsAction = FixItem(1, title, message, action)

            actions.add(diagnosticsAction)
        }
        if (isGmailAccountEmpty()) {
            val title = app.getString(2131952108)
            val message = app.getString(2131952107)
            val action = ComposedCallback(host, 14)

            val diagnosticsAction = FixItem(1, title, message, action)

            actions.add(diagnosticsAction)
        }
        if (DeviceChecks.needsFix(app)) {
            val title = app.getString(2131952106)
            val message = app.getString(2131952105)
            val action = FixAction(this, 2)

            val diagnosticsAction = FixItem(1, title, message, action)

            actions.add(diagnosticsAction)
        }

        val title = app.getString(2131952165)
        val message = app.getString(2131952164)
        val action = SetupListener()
        action.owner = this
        action.host = host

        val diagnosticsAction = FixItem(1, title, message, action)

        actions.add(diagnosticsAction)

        return actions
    }

    /**
     * Returns true on both paths, and metadata with bit 4 of c set adds no span. The first call
     * wraps the text, reusing it when it is already Spannable and copying it into a
     * SpannableString otherwise. Later calls add spans to that same wrapper and ignore the
     * sequence they are given.
     */
    override fun a(sequence: CharSequence, start: Int, end: Int, metadata: l0.u_2): Boolean {
        if ((metadata.c and 4) > 0) {
            return true
        }
        if (primary == null) {
            primary = x_2(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = l0.v_2(metadata)
        (primary as x_2).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Resolves the directory once from the Context in secondary and keeps it in primary, so a
     * later change to secondary has no effect. Nothing here creates the directory on disk.
     */
    fun cacheDirectory(): File {
        if (primary == null) {
            primary = File((secondary as Context).cacheDir, "volley")
        }
        return primary as File
    }

    /**
     * Names other than ":memory:" become absolute paths through the context in the manager's c. A
     * file lock is requested only when a_3 and b are both false and the path is not in memory,
     * while the in-process lock covers the whole open.
     */
    override fun f(fileName: String): S0.a_2 {
        val manager = secondary as F_2
        val path = if (fileName != ":memory:") {
            (manager.c as K0.a_2).a.getDatabasePath(fileName).absolutePath
        } else {
            fileName
        }
        val lock = L0.a_2(path, !manager.a_3 && !manager.b && path != ":memory:")
        lock.a.lock()
        try {
            val fileLock = lock.b
            if (fileLock != null) {
                try {
                    fileLock.acquire()
                } catch (e: Throwable) {
                    throw IllegalStateException(
                        "Unable to open database '" + path +
                            "'. Was a proper path / name used in Room's database builder?",
                        e
                    )
                }
            }
            try {
                // Rejects an open that starts while b is still set, such as one made from inside
                // the F_2.a call below.
                if (manager.b) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val connection = (primary as S0.b_2).f(path)
                // b is raised only around F_2.a, and the finally block lowers it even if that call
                // throws, so a failure does not block later opens.
                if (!manager.a_3) {
                    try {
                        manager.b = true
                        F_2.a(manager, connection)
                    } finally {
                        manager.b = false
                    }
                } else {
                    F_2.f(connection)
                    if ((manager.c as K0.a_2).g == H_2.WRITE_AHEAD_LOGGING) {
                        a.a_2.x(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        a.a_2.x(connection, "PRAGMA synchronous = FULL")
                    }
                    (manager.d as S_2).d(connection)
                }
                return connection
            } finally {
                // Release the file lock's channel whether opening succeeded or not
                if (fileLock != null) {
                    val channel = fileLock.channel as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            fileLock.channel = null
                        }
                    }
                }
            }
        } finally {
            // The in-process lock is dropped last, after the file lock's channel, so the two are
            // released in nested order.
            lock.a.unlock()
        }
    }

    override fun getResult(): Any? {
        return primary as x_2?
    }

    override fun l(): Boolean {
        return (primary as S0.b_2).l()
    }

    /**
     * getAndSet claims the producer end atomically, so concurrent offers each get a distinct
     * previous node. The link from that node is written afterwards, and poll waits out that gap.
     */
    override fun offer(b: Any?): Boolean {
        if (b == null) {
            throw NullPointerException("Null is not a valid element")
        }
        val node = r3.a_2()
        node.b = b
        val prev = (primary as AtomicReference<r3.a_2>).getAndSet(node)
        prev.lazySet(node)
        return true
    }

    /**
     * The element lives in the node after the current head, and that node becomes the new head
     * with its value cleared. Returns null only when there is no next node and the head equals the
     * producer end.
     */
    override fun poll(): Any? {
        val next = (secondary as AtomicReference<r3.a_2>).get()
        var nextNext = next.get()
        if (nextNext != null) {
            val data = nextNext.b
            nextNext.b = null
            secondary?.let {
                (it as AtomicReference<r3.a_2>).lazySet(nextNext)
            }
            return data
        } else if (next == (primary as AtomicReference<r3.a_2>).get()) {
            return null
        }
        // A producer has swapped in a node but not linked it yet; wait for the link
        do {
            nextNext = next.get()
        } while (nextNext == null)
        val data = nextNext.b
        nextNext.b = null
        secondary?.let {
            (it as AtomicReference<r3.a_2>).lazySet(nextNext)
        }
        return data
    }

    override fun clear() {
        while (poll() != null && !isEmpty()) {
        }
    }

    /**
     * Code 0 posts the result's a value to the callback through G.a_2, and any other code posts
     * the code itself through G.b_2. Both run on the executor in secondary.
     */
    fun dispatch(result: G.i_2) {
        val code = result.b
        val executor = secondary as F.f_2
        val callback = primary as ComposedCallback
        when (code) {
            0 -> executor.execute(G.a_2(0, callback, result.a))
            else -> executor.execute(G.b_2(code, 0, callback))
        }
    }

    /**
     * Compares node identity, not a count. Once an offer has swapped the producer end, this
     * already reports non-empty, even though the new node is not linked yet.
     */
    override fun isEmpty(): Boolean {
        return (secondary as AtomicReference<*>).get() === (primary as AtomicReference<*>).get()
    }

    companion object {

        // Counts the complete groups of [size] within [count] items
        @JvmStatic
        fun countChunks(count: Int, size: Int): Int {
            var filled = 0
            var chunks = 0
            for (index in 0 until count) {
                if (++filled == size) {
                    chunks++
                    filled = 0
                } else if (filled > size) {
                    chunks++
                    filled = 1
                }
            }
            // Example: count 5 with size 2 leaves filled at 1, 0, 1, 0, 1 and gives 2 chunks. The
            // leftover 1 is below size, so nothing is added here.
            return if (filled + 1 > size) chunks + 1 else chunks
        }

        @JvmStatic
        fun isBatteryOptimizationIgnored(context: Context): Boolean {
            return try {
                val packageName = context.packageName
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                powerManager.isIgnoringBatteryOptimizations(packageName)
            } catch (e: Exception) {
                false
            }
        }

        /**
         * The first enabled feature with id 292 decides the result: true when its stored account
         * string is empty or missing, since the default is empty. With no such feature the result
         * is false.
         */
        @JvmStatic
        fun isGmailAccountEmpty(): Boolean {
            for (model in App.instance.config.getFeatures() as ArrayList<Feature>) {
                if (model.id == 292 && model.enabled) {
                    val prefs = (App.instance.config.settings as SettingsStore).preferences as SharedPreferences
                    return prefs.getString("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", "")!!.isEmpty()
                }
            }
            return false
        }
    }

    /**
     * Clears only the array in primary, leaving the one in secondary untouched, and requires an
     * instance built with code 8.
     */
    fun clearIndexes() {
        (primary as SparseIntArray).clear()
    }
}
