/*
 * Gson-mapped push notification entry whose schedule text is parsed into an hour on demand.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

data class PushRemoteConfigEntry(
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String?,
    @SerializedName("schedule_hour_minute") val scheduleHourMinute: String
) {
    /**
     * Parses the text before the first colon, so "09:30" gives 9. A string without a colon is
     * parsed whole, and non-numeric text returns -1.
     */
    fun getHour(): Int {
        return try {
            scheduleHourMinute.substringBefore(":").toInt()
        } catch (e: NumberFormatException) {
            -1
        }
    }
}
