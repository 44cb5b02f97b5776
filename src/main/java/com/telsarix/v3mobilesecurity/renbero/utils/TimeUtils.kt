/*
 * Converts a wall-clock hour and minute into epoch milliseconds on today's date in the default
 * time zone, with seconds set to zero. The two methods do the same work from different input
 * types.
 */
package com.telsarix.v3mobilesecurity.renbero.utils

import java.time.LocalTime
import java.util.Calendar

object TimeUtils {

    /**
     * The result is not moved to tomorrow. Called at 15:00 with 9 and 30, it returns today at
     * 09:30, which is already in the past. Calendar is lenient by default, so hour 25 rolls over
     * to 01:00 the next day.
     */
    fun timeToMillis(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)

        return calendar.timeInMillis
    }

    fun localTimeToMillis(time: LocalTime): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.set(Calendar.HOUR_OF_DAY, time.hour)
        calendar.set(Calendar.MINUTE, time.minute)
        calendar.set(Calendar.SECOND, 0)

        return calendar.timeInMillis
    }
}
