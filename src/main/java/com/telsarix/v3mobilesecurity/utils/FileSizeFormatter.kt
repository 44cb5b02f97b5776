package com.telsarix.v3mobilesecurity.utils

import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

/**
 * File-size / storage string formatting.
 */
object FileSizeFormatter {

    // -------------------------------------------------------------------------
    // Float-based (size given in KB)
    // -------------------------------------------------------------------------

    /**
     * Formats a size given in KB with a 1024-based unit suffix.
     *
     * Values < 1024 → KB, then MB (no decimals) / GB (2 decimal places).
     */
    @JvmStatic
    fun formatFloatSize(size: Float): String {
        // Input is in KB. Below 1024 the float prints as is, e.g. 512f gives "512.0KB".
        if (size < 1024) {
            return "${size}KB"
        }

        // Each step divides by 1024 and stops at GB. 2048f gives "2MB" and 3145728f gives
        // "3.00GB", while values of 1024 GB or more stay in GB. The default locale may use a comma
        // as the decimal separator.
        var value = size
        var unit = "MB"
        for (newUnit in arrayOf("MB", "GB")) {
            if (value < 1024) {
                break
            }
            value /= 1024f
            unit = newUnit
        }

        return if (unit == "GB") {
            String.format(Locale.getDefault(), "%.2f%s", value, unit)
        } else {
            String.format(Locale.getDefault(), "%.0f%s", value, unit)
        }
    }

    // -------------------------------------------------------------------------
    // Long-based (raw bytes)
    // -------------------------------------------------------------------------

    /**
     * Formats a raw byte count scaled to its 1024-based unit, without the unit suffix.
     *
     * Returns "0 B" for non-positive values.
     */
    fun formatBytes(size: Long): String {
        if (size <= 0L) return "0 B"
        // The unit index is floor(log1024(size)): 1536 gives 1, so 1536/1024 prints as "1.5". No
        // suffix is added.
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("###0.#").format(size / 1024.0.pow(digitGroups))
    }

    /**
     * Returns only the unit suffix for a raw byte count (e.g. "MB").
     *
     * Returns "" for out-of-range values.
     */
    fun getUnitSuffix(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // A size of 0 gives log10 = -Infinity, an out-of-range index and "". A negative size gives
        // NaN, which converts to index 0, giving "B". 1024^5 and above also give "".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return try {
            units[digitGroups]
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Formats a raw byte count with a space between value and unit (e.g. "150 MB").
     *
     * Base unit is 1024. Returns "0 B" for non-positive values, "" on unit-array overflow.
     */
    fun formatBytesWithUnit(size: Long): String {
        if (size <= 0L) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Example: 1536 gives "1.5 KB", and 157286400 gives "150 MB". From 1024^5 bytes the index
        // passes "TB" and the result is "".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return try {
            DecimalFormat("###0.#").format(size / 1024.0.pow(digitGroups)) + " " + units[digitGroups]
        } catch (e: Exception) {
            ""
        }
    }
}
