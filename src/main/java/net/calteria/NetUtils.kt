/*
 * Stateless helpers for IPv4 addresses packed into an int, lenient integer parsing, host
 * extraction from URLs, app label lookup and certificate file naming.
 */
package net.calteria

import certificate.CertificateFormat
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import java.io.File

object NetUtils {

    @JvmStatic
    fun intToIp(address: Int): String {
        return String.format(
            "%s.%s.%s.%s", address shr 24 and 255, address shr 16 and 255,
            address shr 8 and 255, address and 255
        )
    }

    fun ipToInt(ip: String): Int {
        // Shifts each octet in from the right; fewer than four parts or non-numeric text throws.
        val octets = ip.split("\\.".toRegex()).toTypedArray()
        var address = octets[0].toInt()
        address = address shl 8 or octets[1].toInt()
        address = address shl 8 or octets[2].toInt()
        address = address shl 8 or octets[3].toInt()
        return address
    }

    @JvmStatic
    fun parseIntOr(string: String, @Suppress("SameParameterValue") or: Int, radix: Int = 10): Int {
        // The fallback is returned for an empty string or any parse failure.
        return if (TextUtils.isEmpty(string)) {
            or
        } else {
            try {
                string.toInt(radix)
            } catch (exception: Exception) {
                exception.printStackTrace()
                or
            }
        }
    }

    /**
     * A 16-bit mask widens without sign, so (-1).toShort() gives 65535.
     */
    @JvmStatic
    fun unsignedShort(s: Short): Int = (s.toInt() and 0xFFFF)

    fun extractHost(url: String): String {
        // Skips an http or https scheme and cuts at the next slash, so a port or query before any
        // slash stays.
        var startIndex = 0
        if (url.startsWith("https://")) {
            startIndex = 8
        } else if (url.startsWith("http://")) {
            startIndex = 7
        }
        var endIndex = url.indexOf("/", startIndex)
        if (endIndex < 0) endIndex = url.length
        return url.substring(startIndex, endIndex)
    }

    fun getAppLabel(context: Context, packageName: String): String? {
        context.packageManager.run {
            return try {
                getApplicationInfo(packageName, 0).let {
                    getApplicationLabel(it).toString()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
    fun buildFile(directory: File, alias: String, extension: CertificateFormat): File {
        return File(directory, alias + extension.extension)
    }
}
