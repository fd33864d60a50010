/*
 * Compares a release codename with a target codename, and queries SDK extension versions once when
 * the object loads.
 */
package app.version

import android.os.Build
import android.os.ext.SdkExtensions as ExtensionVersions
import java.util.Locale

object VersionCompat {
    @JvmStatic
    fun isAtLeastCodename(codename: String, release: String): Boolean {
        // A release named REL never counts as at least any codename.
        if ("REL" == release) {
            return false
        }

        // Known codenames map to a comparable number; others are compared as text.
        val higher = release.uppercase(Locale.ROOT).let {
            when (it) {
                "BAKLAVA" -> 0
                else -> null
            }
        }

        val lower = codename.uppercase(Locale.ROOT).let {
            when (it) {
                "BAKLAVA" -> 0
                else -> null
            }
        }

        // Known names compare by number, two unknown names by uppercase text, and a known release
        // beats an unknown codename. Example: release BAKLAVA with codename baklava gives 0 >= 0,
        // so true. Release ZED against BAKLAVA gives false.
        return if (higher != null && lower != null) {
            higher >= lower
        } else if (higher == null && lower == null) {
            release.uppercase(Locale.ROOT) >= codename.uppercase(Locale.ROOT)
        } else {
            higher != null
        }
    }

    @JvmField
    val extensionVersion: Int

    init {
        extensionVersion = 0
        val sdk = Build.VERSION.SDK_INT
        // Extension versions can only be queried from API 30 on.
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(30)
        }
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(31)
        }
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(33)
        }
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(1000000)
        }
    }
}
