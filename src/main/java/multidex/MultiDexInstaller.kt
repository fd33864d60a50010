package multidex

import android.content.Context
import android.os.Build
import androidx.multidex.MultiDex
import java.io.File

/**
 * The MultiDex members App.attachBaseContext calls. The install is handed on to AndroidX MultiDex,
 * which reads the APK and data directory from the context's ApplicationInfo itself.
 */
object MultiDexInstaller {
    /** The APKs handed to [doInstallation]; each is installed once. */
    val installedApk = HashSet<File>()

    /** ART (Android 5.0, API 21, and later) loads secondary dex files itself. */
    val isVmMultidexCapable: Boolean = Build.VERSION.SDK_INT >= 21

    fun doInstallation(context: Context, sourceApk: File, dataDir: File) {
        synchronized(installedApk) { if (installedApk.add(sourceApk)) MultiDex.install(context) }
    }
}
