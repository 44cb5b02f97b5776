package com.naver.ads.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Time stamps of the ads SDK's events: the current time, written in ISO 8601 UTC with milliseconds.
 */
object DateUtils {
    @JvmStatic
    fun now(): Date = Date()

    @JvmStatic
    fun toIsoString(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(date)
}
