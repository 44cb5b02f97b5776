package com.telsarix.v3mobilesecurity.antivirus

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import com.telsarix.security.antivirus.antivirus.ScanManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The pre-install scan: which app opens APK files (the installer), and the scan of an APK file before it
 * is installed, through the engine's real-time scan, which tells the user what it found.
 */
class PreInstallManager private constructor(private val context: Context) {

    /** The package that opens APK files by default; null while the system asks the user each time. */
    fun getInstallerPackage(): String? {
        val info = context.packageManager.resolveActivity(apkIntent(), PackageManager.MATCH_DEFAULT_ONLY)
            ?: return null
        // The system's chooser ("android") stands for no default.
        return info.activityInfo.packageName.takeIf { it != "android" }
    }

    /** Whether the user chose this app as the one that always opens APK files. */
    fun isDefaultInstaller(): Boolean {
        val filters = ArrayList<IntentFilter>()
        context.packageManager.getPreferredActivities(filters, ArrayList<ComponentName>(), context.packageName)
        return filters.any { it.hasAction(Intent.ACTION_VIEW) && it.hasDataType(APK_TYPE) }
    }

    /** Drops this app's choice as the default opener of APK files. */
    fun disable() {
        context.packageManager.clearPackagePreferredActivities(context.packageName)
    }

    /**
     * Scans the APK file at [path] in the background; [type] is the real-time scan's request type (1 install,
     * 2 replace, 3 a download; the pre-install screen gives 0).
     */
    fun scanApk(path: String, packageName: String?, type: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            ScanManager.getInstance(context).sendEngineRequest(path, packageName, type)
        }
    }

    private fun apkIntent() = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///test.apk"), APK_TYPE)

    companion object {
        private const val APK_TYPE = "application/vnd.android.package-archive"

        /** The manager holds no state of its own, so each call may have a new one. */
        @JvmStatic
        fun getInstance(context: Context): PreInstallManager = PreInstallManager(context.applicationContext)
    }
}
