package com.naver.ads.util

import android.app.Activity
import android.app.ActivityManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.os.Build
import android.view.Surface
import android.view.WindowManager
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Device lookups of the ad SDK: display density conversions, screen size and rotation, the locale,
 * language and country, the carrier, the last known location, whether it is an emulator, memory, the app's package and manifest info and the connectivity service; a lookup that fails gives null, except
 * getApplicationInfo, which throws.
 */
object DeviceInfo {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Float): Int = dpToPx(context, dp).roundToInt()

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Int): Int = dpToPxRounded(context, dp.toFloat())

    @JvmStatic
    fun getLocale(context: Context): Locale? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }.getOrNull()

    /**
     * The app's own ApplicationInfo with the given flags (e.g. GET_META_DATA for its manifest
     * metadata); throws NameNotFoundException as the package manager does.
     */
    @JvmStatic
    fun getApplicationInfo(context: Context, flags: Int): ApplicationInfo =
        context.packageManager.getApplicationInfo(context.packageName, flags)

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
    fun getConnectivityManager(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    @JvmStatic
    fun getWidthPixels(context: Context): Int? = runCatching { context.resources.displayMetrics.widthPixels }.getOrNull()

    @JvmStatic
    fun getHeightPixels(context: Context): Int? = runCatching { context.resources.displayMetrics.heightPixels }.getOrNull()

    @JvmStatic
    fun getOrientation(context: Context): Int? = runCatching { context.resources.configuration.orientation }.getOrNull()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDisplayRotation(context: Context): Int? = runCatching {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
    }.getOrNull()

    /** The screen orientation (ActivityInfo.SCREEN_ORIENTATION_*) that keeps the display's current rotation. */
    @JvmStatic
    fun getDisplayRotationAdjusted(context: Context): Int? = getDisplayRotation(context)?.let { rotation ->
        val naturalLandscape = (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) ==
            (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
        when (if (naturalLandscape) (rotation + 1) % 4 else rotation) {
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic
    fun setScreenOrientation(activity: Activity, orientation: Int) {
        activity.requestedOrientation = orientation
    }

    @JvmStatic
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo? = runCatching {
        ActivityManager.MemoryInfo().also {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }
    }.getOrNull()

    @JvmStatic
    fun getLanguage(context: Context): String? = getLocale(context)?.language

    @JvmStatic
    fun getCountry(context: Context): String? = getLocale(context)?.country

    @JvmStatic
    fun getDensity(context: Context): Float? = runCatching { context.resources.displayMetrics.density }.getOrNull()

    /** Screen width in dp. */
    @JvmStatic
    fun getWidthDp(context: Context): Int? = getWidthPixels(context)?.let { pxToDp(context, it) }

    /** Screen height in dp. */
    @JvmStatic
    fun getHeightDp(context: Context): Int? = getHeightPixels(context)?.let { pxToDp(context, it) }

    /** Full display width in pixels, system bars included. */
    @JvmStatic
    fun getRealWidthPixels(context: Context): Int? = getRealMetrics(context)?.widthPixels

    @JvmStatic
    fun getRealHeightPixels(context: Context): Int? = getRealMetrics(context)?.heightPixels

    @JvmStatic
    fun getRealWidthDp(context: Context): Int? = getRealWidthPixels(context)?.let { pxToDp(context, it) }

    @JvmStatic
    fun getRealHeightDp(context: Context): Int? = getRealHeightPixels(context)?.let { pxToDp(context, it) }

    private fun pxToDp(context: Context, px: Int): Int? = getDensity(context)?.takeIf { it > 0f }?.let { (px / it).roundToInt() }

    @Suppress("DEPRECATION")
    private fun getRealMetrics(context: Context): DisplayMetrics? = runCatching {
        DisplayMetrics().also { (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(it) }
    }.getOrNull()

    @JvmStatic
    fun getCarrierName(context: Context): String? = runCatching {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
    }.getOrNull()?.takeIf { it.isNotBlank() }

    /** The freshest last known location of the enabled providers; null without location permission. */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(context: Context): Location? = runCatching {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }.getOrNull()

    @JvmStatic
    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk")
}

/** Pixels to dp at the display's density, rounded to the nearest whole dp. */
fun pxToDpRounded(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density).roundToInt()
