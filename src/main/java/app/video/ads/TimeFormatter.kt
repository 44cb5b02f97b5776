package app.video.ads

import com.naver.ads.internal.video.TimeUtils
import kotlin.jvm.JvmStatic

object TimeFormatter {
    /**
     * Time value used for elements whose time hasn't been set yet.
     */
    const val UNSET_TIME: Long = -1

    /**
     * Formats a time in milliseconds as a string.
     *
     * time - A time in milliseconds.
     */
    @JvmStatic
    fun formatTime(time: Long): String {
        return TimeUtils.formatDuration(time)
    }

    /**
     * Parses a time string to milliseconds.
     *
     * time - The formatted time string to parse.
     * Returns The parsed time in milliseconds.
     */
    @JvmStatic
    fun parseTime(time: String?): Long {
        return TimeUtils.parseDuration(time)
    }

    /**
     * Parses a time offset string to milliseconds.
     *
     * time - The offset time string to parse.
     * defaultTimeMs - A default time in milliseconds.
     * Returns The parsed time offset in milliseconds.
     */
    @JvmStatic
    fun parseTimeOrDefault(time: String?, defaultTimeMs: Long): Long {
        // This delegates to TimeUtils.parseOffset, and defaultTimeMs is passed along as its
        // fallback.
        return TimeUtils.parseOffset(time, defaultTimeMs)
    }

    /**
     * Parses a time offset to milliseconds.
     *
     * offset - String Time offset.
     * Returns Parsed time value in milliseconds.
     */
    @JvmStatic
    fun parseOffset(offset: String): Long {
        // This delegates to TimeUtils.parseTime, whatever the method name says. Unlike the other
        // parsers here, it takes a non-null string.
        return TimeUtils.parseTime(offset)
    }
}
