/*
 * Gson-mapped minimum-time entry holding a type string and an integer time.
 */
package com.zenvitec.lib.apiclient.feature.ad

import com.google.gson.annotations.SerializedName

data class VideoAdMinimumTime(
    @SerializedName("type")
    val type:String,
    @SerializedName("time")
    val time: Int
)
