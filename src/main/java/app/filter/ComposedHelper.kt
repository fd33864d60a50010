/*
 * Holds two untyped slots whose meaning depends on the constructor: an App for building fix items,
 * a Context for resolving a cache directory, or a pair of index arrays. buildActions runs battery,
 * device, permission and Gmail-account checks. It returns an item for each check that fails, plus
 * one final setup item. The companion holds the checks and a chunk-counting helper, and none of
 * them needs an instance.
 */
package app.filter


import actions.FixAction

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.PowerManager
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.coroutine.internal.PendingRequest

import com.mitenix.smsforwarder.App

import listeners.SetupListener

import model.EmailSend as Feature
import models.FixItem

import app.core.ComplexColor

import fragments.notifications.NotificationsListFragment as FixesScreen

import app.session.SessionHandler as SettingsStore

import utils.DeviceChecks

import java.io.File
import java.util.ArrayList


/**
 * Methods cast primary or secondary without checking, so each works only on an instance built for
 * it.
 */
class ComposedHelper {
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor()

    constructor(manager: ViewGroup, title: View, message: TextView) {
        primary = title
        secondary = message
    }

    constructor(first: Any?, second: Any?) {
        primary = first
        secondary = second
    }

    /**
     * Code 8 fills both slots with index arrays for clearIndexes, and every other code stores
     * App.instance, which buildActions needs.
     */
    constructor(init: Int) {
        when (init) {
            8 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            else -> primary = App.instance
        }
    }

    /**
     * Items follow the order of the checks, and the setup item is always appended last, so at
     * least one item is returned.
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
        // Skipped entirely below Android 13. The PendingRequest is created only once and kept in
        // secondary for later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ComplexColor.hasRequiredPermissions(app, 1012)) {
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
     * Keeps the File in primary after the first call, so a later change to secondary has no
     * effect. The directory is not created here.
     */
    fun cacheDirectory(): File {
        if (primary == null) {
            primary = File((secondary as Context).cacheDir, "volley")
        }
        return primary as File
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
            // Example: count 7 with size 3 completes two groups and leaves filled at 1, so the
            // result is 2.
            return if (filled + 1 > size) chunks + 1 else chunks
        }

        /**
         * Any thrown exception is treated as not ignored, so the battery item is then offered.
         */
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
         * Throws if prefManager is null. Otherwise the first active entry of type 292 decides,
         * returning true when its stored account string is empty or missing; with no such entry
         * the result is false.
         */
        @JvmStatic
        fun isGmailAccountEmpty(): Boolean {
            for (model in App.instance.prefManager!!.getSendServerOrder() as ArrayList<Feature>) {
                if (model.type == 292 && model.active) {
                    val prefs = (App.instance.prefManager!!.prefStore as SettingsStore).preferences as SharedPreferences
                    return prefs.getString("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", "")!!.isEmpty()
                }
            }
            return false
        }
    }

    /**
     * Clears only the array in primary, leaving the one in secondary untouched.
     */
    fun clearIndexes() {
        (primary as SparseIntArray).clear()
    }
}
