/*
 * Gson-mapped splash ad spot settings: a default value and an impression time.
 */
package com.telsarix.v3mobilesecurity.ad

import com.google.gson.annotations.SerializedName

data class AdSpotSplash(
    @SerializedName("default")
    val default: Int = 1,

    @SerializedName("impressionTime")
    val impressionTime: Long = 2000
)
