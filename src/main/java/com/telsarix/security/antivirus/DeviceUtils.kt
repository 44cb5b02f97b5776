/*
 * Wraps Android system services for the antivirus module: system bar styling, the current network
 * state, package manager lookups, date formatting and the app version name. The package lookups
 * use the flags-object overloads on API 33 and above and the int overloads below it. They turn any
 * exception into null. The network helpers return -1 or false when the context is null.
 */
package com.telsarix.security.antivirus

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.format.DateFormat
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import java.util.Date

internal object DeviceUtils {

    /**
     * The light flag tells the insets controller to draw dark bar icons for a light background.
     * The bar color is set separately on the window.
     */
    fun setNavigationBarAppearance(window: Window, color: Int, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = light
        }
        window.navigationBarColor = color
    }

    fun setStatusBarAppearance(window: Window, color: Int, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = light
        }
        window.statusBarColor = color
    }

    /**
     * getNetworkType returns these two codes, or -1 for a null context, no capabilities or any
     * other transport.
     */
    const val TYPE_MOBILE = 0
    const val TYPE_WIFI = 1

    fun getNetworkType(context: Context?): Int {
        if (context == null) return -1
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        return when {
            networkCapabilities == null -> -1
            // Wi-Fi is tested first, so a network that reports both transports counts as
            // TYPE_WIFI.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> TYPE_WIFI
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> TYPE_MOBILE
            else -> -1
        }
    }
    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // This only checks that an active network exists, not that it can reach the internet.
        return activeNetwork != null
    }

    /**
     * Returns the installed APK path from sourceDir. An unknown package or any other exception
     * gives null.
     */
    fun getApkPath(context: Context?, packageName: String?): String? {
        if (context == null) return null
        if (packageName == null) return null
        val packageManger = context.packageManager
        return try {
            var packageInfo: PackageInfo? = null

            packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManger.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                packageManger.getPackageInfo(packageName, 0)
            }
            packageInfo?.applicationInfo?.sourceDir
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the user-visible label as a String, or null if the package cannot be resolved.
     */
    fun getAppLabel(context: Context?, packageName: String?): String? {
        if (context == null) return null
        if (packageName == null) return null
        val packageManger = context.packageManager
        return try {
            var applicationInfo: ApplicationInfo

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationInfo =
                    packageManger.getApplicationInfo(
                        packageName,
                        PackageManager.ApplicationInfoFlags.of(0)
                    )
            } else {
                applicationInfo = packageManger.getApplicationInfo(packageName, 0)
            }

            packageManger.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Flags are 0, so no extra metadata is requested. A failure returns null, which differs from
     * an empty list.
     */
    fun getInstalledApplications(context: Context?): List<ApplicationInfo>? {
        if (context == null) return null
        val packageManger = context.packageManager
        return try {
            var applicationInfos: List<ApplicationInfo>?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationInfos = packageManger.getInstalledApplications(
                    PackageManager.ApplicationInfoFlags.of(
                        0
                    )
                )
            } else {
                applicationInfos = packageManger.getInstalledApplications(0)
            }
            applicationInfos
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Joins the locale's medium date and its time format, which follows the device's 12/24-hour
     * setting, with one space between them.
     */
    fun formatDateTime(context: Context, timeStamp: Long): String {
        return DateFormat.getMediumDateFormat(context).format(Date(timeStamp)) + " " +
                DateFormat.getTimeFormat(context).format(Date(timeStamp))
    }

    fun getAppVersionName(ctx: Context): String {
        // A failed lookup or a null versionName both yield an empty string.
        val versionName = runCatching {
            ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_META_DATA).versionName
        }.getOrNull() ?: ""
        return versionName
    }
}
