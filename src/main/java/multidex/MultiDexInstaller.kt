package multidex

import android.content.Context
import androidx.multidex.MultiDex
import java.io.File

/**
 * The MultiDex members App.attachBaseContext calls. The install is handed on to AndroidX MultiDex,
 * which reads the APK and data directory from the context's ApplicationInfo itself.
 */
object MultiDexInstaller {
    /** The APKs handed to [doInstallation]; each is installed once. */
    val installedApk = HashSet<File>()

    /** As MultiDex decides it: a VM of version 2.1 or later (ART) loads secondary dex files itself. */
    val isVmMultidexCapable: Boolean =
        Regex("(\\d+)\\.(\\d+).*").matchEntire(System.getProperty("java.vm.version") ?: "")?.destructured
            ?.let { (major, minor) -> major.toInt() > 2 || major.toInt() == 2 && minor.toInt() >= 1 } ?: false

    fun doInstallation(context: Context, sourceApk: File, dataDir: File) {
        synchronized(installedApk) { if (installedApk.add(sourceApk)) MultiDex.install(context) }
    }
}
