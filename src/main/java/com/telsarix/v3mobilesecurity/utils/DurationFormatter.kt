/*
 * Turns an elapsed time in milliseconds into a short localized label made of a whole count
 * followed by a unit string.
 */
package com.telsarix.v3mobilesecurity.utils

import android.content.Context
import com.telsarix.v3mobilesecurity.R

class DurationFormatter {
    fun format(context: Context, millis: Long): String {
        val unit = when {
            millis < 1 * 60 * 1000L -> context.getString(R.string.justNow)
            millis < 60 * 60 * 1000L -> context.getString(R.string.minuteUnit)
            millis < 24 * 60 * 60 * 1000L -> context.getString(R.string.hourUnit)
            else -> context.getString(R.string.dayUnit)
        }

        // Counts are truncated, not rounded: 90,000 ms gives "1" plus the minute unit, and under
        // one minute only the just-now text is returned.
        val value = when {
            millis < 1 * 60 * 1000L -> ""
            millis < 60 * 60 * 1000L -> (millis / (60 * 1000)).toString()
            millis < 24 * 60 * 60 * 1000L -> (millis / (60 * 60 * 1000)).toString()
            else -> (millis / (24 * 60 * 60 * 1000)).toString()
        }

        return value + unit
    }
}
