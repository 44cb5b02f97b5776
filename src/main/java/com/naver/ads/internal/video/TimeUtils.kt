/*
 * Converts clock-style time strings to milliseconds and formats milliseconds back to text.
 * parseDuration and parseOffset both call parseTime, which picks a SimpleDateFormat pattern by
 * matching the string against the regexes and hands it to parseDate. Only parseOffset falls back
 * to a percentage of a given duration. Every parse path reports failure as -1, and formatDuration
 * returns an empty string for negative input.
 */
package com.naver.ads.internal.video

import java.util.TimeZone
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.roundToLong

object TimeUtils {
    /**
     * Accepts 0 to 99 with optional decimals, or 100 with only zero decimals, followed by '%'. For
     * example "12.5%" matches and "100.5%" does not.
     */
    val PERCENT_PATTERN = Pattern.compile("^(\\d?\\d(\\.\\d*)?|100(?:\\.0*)?)%$")
    /**
     * Each separator may be ':' or '.', and hours run from 0 to 23. For example "00:00:05.250"
     * matches.
     */
    val HMS_MILLIS_PATTERN = Pattern.compile("^(([01]?\\d|2[0-3])(:|\\.)[0-5]\\d(:|\\.)[0-5]\\d(:|\\.)\\d{1,3}$)")
    val HMS_PATTERN = Pattern.compile("^(([01]?\\d|2[0-3])(:|\\.)[0-5]\\d(:|\\.)[0-5]\\d$)")
    val MS_PATTERN = Pattern.compile("^([0-5]\\d(:|\\.)[0-5]\\d$)")
    /**
     * Needs exactly two digits from 00 to 59, so "5" and "90" both fail and parseTime returns -1.
     */
    val SECONDS_PATTERN = Pattern.compile("^([0-5]\\d$)")

    @JvmStatic
    fun parseDuration(duration: String?): Long {
        return if (!duration.isNullOrBlank()) {
            parseTime(duration)
        } else {
            -1L
        }
    }

    @JvmStatic
    fun parseTime(offset: String): Long {
        return when {
            HMS_MILLIS_PATTERN.matcher(offset).matches() -> {
                parseDate(offset, "HH:mm:ss:SSS")
            }

            HMS_PATTERN.matcher(offset).matches() -> {
                parseDate(offset, "HH:mm:ss")
            }

            MS_PATTERN.matcher(offset).matches() -> {
                parseDate(offset, "mm:ss")
            }

            SECONDS_PATTERN.matcher(offset).matches() -> {
                parseDate(offset, "ss")
            }

            else -> {
                -1
            }
        }
    }

    @JvmStatic
    fun parseOffset(offset: String?, duration: Long): Long {
        if (!offset.isNullOrBlank()) {
            val timeOffset = parseTime(offset)
            // A clock value is used first; the percentage form is tried only when parseTime
            // rejects the string.
            if (timeOffset >= 0L) {
                return timeOffset
            }
            if (PERCENT_PATTERN.matcher(offset).matches()) {
                val percent = offset.replace("%", "").toFloatOrNull()
                if (percent != null) {
                    // For example, "25%" of 60000 ms gives 15000.
                    return (duration / 100.0 * percent).roundToLong()
                }
            }
        }
        return -1L
    }

    @JvmStatic
    fun formatDuration(duration: Long): String {
        if (duration < 0) {
            return ""
        }
        val unit = TimeUnit.SECONDS
        // Integer division turns milliseconds into whole seconds and drops the remainder. For
        // example, 3725999 becomes 3725.
        val totalSecs = unit.toSeconds(duration / unit.toMillis(1L))
        val seconds = totalSecs - TimeUnit.MINUTES.toSeconds(unit.toMinutes(totalSecs))
        val minutes = unit.toMinutes(totalSecs) - TimeUnit.HOURS.toMinutes(unit.toHours(totalSecs))
        val hours = unit.toHours(totalSecs)

        // For 3725 s the hours are 1, so the result is "01:02:05"; 65000 ms gives "01:05".
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    @JvmStatic
    fun formatTimestamp(timestamp: Long): String {
        val sign = if (timestamp < 0) "-" else ""
        val duration = if (timestamp < 0) -timestamp else timestamp

        // Hours are not wrapped at 24. For example, -3723004 formats as "-01:02:03.004".
        val hours = TimeUnit.MILLISECONDS.toHours(duration)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1)
        val millis = duration % 1000
        return String.format(Locale.US, "%s%02d:%02d:%02d.%03d", sign, hours, minutes, seconds, millis)
    }

    // Parses the value in UTC with the given format, treating '.' as ':'; returns milliseconds or -1.
    fun parseDate(value: String, format: String): Long {
        // A new formatter is made on each call, so concurrent callers share no formatter state.
        val sdf = SimpleDateFormat(format, Locale.US)
        // In UTC, a time-only pattern parses to its offset from the epoch. For example,
        // "00:00:05:250" gives 5250.
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        try {
            val normalizedValue = value.replace('.', ':')
            val date = sdf.parse(normalizedValue)
            if (date != null) {
                return date.time
            }
        } catch (e: Exception) {
            // default value
        }
        return -1
    }
}
