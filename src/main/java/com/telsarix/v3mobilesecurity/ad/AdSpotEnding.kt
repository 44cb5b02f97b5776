/*
 * Gson-mapped settings for the ending ad spot: a default value, an impression time of 2000 and a
 * repeat interval.
 */
package com.telsarix.v3mobilesecurity.ad

import com.google.gson.annotations.SerializedName

data class AdSpotEnding(
    @SerializedName("default")
    val default: Int = 1,

    @SerializedName("impressionTime")
    val impressionTime: Long = 2000,

    @SerializedName("reloadTime")
    val reloadTime: Long = 8000    //광고 로딩 반복 시간. 8초 마다
)
