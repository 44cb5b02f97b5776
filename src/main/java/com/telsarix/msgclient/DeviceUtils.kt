/*
 * Reads app and device details from the Android platform and turns raw values into strings:
 * version code and name, model, network operator, formatted times, a region picked from a numeric
 * string, and hex text. The methods share no state, and those taking a nullable Context fall back
 * to 0, an empty string or null when it is null.
 */
package com.telsarix.msgclient

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.pm.PackageInfoCompat
import app.report.Region
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DeviceUtils {
    companion object HELPER {
        fun ignore(ignored: String?) {
            // 아무 것도 하지 않음
        }
    }

    /**
     * Any Throwable from the lookup, such as an unknown package, gives 0, just as a null context
     * does.
     */
    fun getVersionCode(context: Context?): Long {
        if (context == null) {
            return 0L
        } else {
            return try {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                PackageInfoCompat.getLongVersionCode(packageInfo)
            } catch (ex: Throwable) {
                0L
            }
        }
    }

    fun getVersionName(context: Context?): String {
        val version: String
        return if (context == null) {
            version = ""
            version
        } else {
            version = try {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                // versionName may be null, so it falls back to the same empty string used on
                // failure.
                packageInfo.versionName ?: ""
            } catch (e: Throwable) {
                ""
            }

            version
        }
    }

    fun getDeviceModel(removeSpace: Boolean): String {
        var model: String?

        if (removeSpace) {
            // Only spaces change, so "Pixel 7 Pro" becomes "Pixel-7-Pro".
            model = Build.MODEL.replace(' ', '-', false)
        } else {
            model = Build.MODEL
        }

        return model
    }

    fun getNetworkOperator(context: Context?): String? {
        if (context == null) {
            return null
        }

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephonyManager?.networkOperator
    }

    fun formatTimestamp(timestamp: Long): String? {
        // Only negatives are rejected, so 0 formats the epoch; the 14 digits run from year to
        // second in the default time zone.
        if (timestamp < 0L) return null
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    fun formatDate(format: String?): String {
        if (format == null) {
            return ""
        }

        // Renders the current time in GMT, not the device zone; an invalid pattern makes
        // SimpleDateFormat throw, and nothing here catches it.
        val sdf = SimpleDateFormat(format, Locale.KOREA)
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"))
        val timeStamp = sdf.format(Date(System.currentTimeMillis()))
        return timeStamp
    }

    fun parseCategory(language: String?): Region {
        val regionNum = language?.toIntOrNull()

        if (regionNum == null) {
            return Region.KR
        } else {
            // Integer division keeps the hundreds, so "410" gives 4 and matches the entry with
            // weight 4; no match, a non-numeric string and null all give Region.KR.
            val region = regionNum / 100
            for (entry in Region.entries) {
                if (region == entry.weight) {
                    return entry
                }
            }
            return Region.KR
        }
    }

    private fun Byte.toHex(): CharSequence =
        "%02x".format(this)

    /**
     * Negative bytes print as their unsigned value, so {0x0A, -1} gives "0aff"; an empty array
     * gives an empty string.
     */
    fun toHexString(array: ByteArray?) : String? {
        if (array == null) {
            return null
        }

        return array.joinToString(separator = "") { it.toHex() }
    }
}
