/*
 * Describes a scheduled custom preview message as read by Gson: text, landing URL, optional icon,
 * and a start and end given both as dates and as hour-minute strings.
 */
package com.zenvitec.buzzad.benefit.pop.domain.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Dates and times stay raw strings, so no format is checked here; the defaults (id and unitId
 * zero, dipu 3, tipu 5, dcpu 3, tcpu 5) come from the Kotlin constructor.
 */
@Keep
data class CustomPreviewMessageConfig(
    @SerializedName("id")
    val id: Long = 0L,

    @SerializedName("unit_id")
    val unitId: Long = 0L,

    @SerializedName("message")
    val message: String,

    @SerializedName("landing_url")
    val landingUrl: String,

    @SerializedName("start_hour_minute")
    val startTime: String,

    @SerializedName("end_hour_minute")
    val endTime: String,

    @SerializedName("start_date")
    val startDate: String,

    @SerializedName("end_date")
    val endDate: String,

    @SerializedName("icon")
    val iconUrl: String?,

    @SerializedName("dipu")
    val dipu: Long = 3L,

    @SerializedName("tipu")
    val tipu: Long = 5L,

    @SerializedName("dcpu")
    val dcpu: Long = 3L,

    @SerializedName("tcpu")
    val tcpu: Long = 5L,

)
