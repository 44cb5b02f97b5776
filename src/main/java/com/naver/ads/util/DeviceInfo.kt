package com.naver.ads.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.view.Surface
import android.view.WindowManager
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Device and display lookups of the ad SDK; a lookup that fails gives null.
 */
object DeviceInfo {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Float): Int = dpToPx(context, dp).roundToInt()

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Int): Int = dpToPxRounded(context, dp.toFloat())

    @JvmStatic
    fun pxToDp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density

    @JvmStatic
    fun getWidthPixels(context: Context): Int? = runCatching { context.resources.displayMetrics.widthPixels }.getOrNull()

    @JvmStatic
    fun getHeightPixels(context: Context): Int? = runCatching { context.resources.displayMetrics.heightPixels }.getOrNull()

    @JvmStatic
    fun getWidthDp(context: Context): Int? = getWidthPixels(context)?.let { pxToDp(context, it).roundToInt() }

    @JvmStatic
    fun getHeightDp(context: Context): Int? = getHeightPixels(context)?.let { pxToDp(context, it).roundToInt() }

    @JvmStatic
    fun getOrientation(context: Context): Int? = runCatching { context.resources.configuration.orientation }.getOrNull()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDisplayRotation(context: Context): Int? = runCatching {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
    }.getOrNull()

    /**
     * The ActivityInfo orientation that keeps the activity as it is shown now.
     */
    @JvmStatic
    fun getDisplayRotationAdjusted(activity: Activity): Int {
        val landscape = getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE
        return when (getDisplayRotation(activity)) {
            Surface.ROTATION_180 -> if (landscape) 8 else 9
            Surface.ROTATION_270 -> if (landscape) 8 else 1
            Surface.ROTATION_90 -> if (landscape) 0 else 9
            else -> if (landscape) 0 else 1
        }
    }

    @JvmStatic
    fun setScreenOrientation(activity: Activity, orientation: Int) {
        activity.requestedOrientation = orientation
    }

    @JvmStatic
    fun getLocale(context: Context): Locale? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }.getOrNull()

    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()

    @JvmStatic
    fun getAppLabel(context: Context): String? =
        runCatching { context.applicationInfo.loadLabel(context.packageManager).toString() }.getOrNull()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getInstallerPackageName(context: Context): String? =
        runCatching { context.packageManager.getInstallerPackageName(context.packageName) }.getOrNull()

    @JvmStatic
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo? = runCatching {
        ActivityManager.MemoryInfo().also {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }
    }.getOrNull()

    @JvmStatic
    fun getConnectivityManager(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}
