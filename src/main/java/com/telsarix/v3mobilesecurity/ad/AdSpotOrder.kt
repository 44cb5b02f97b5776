/*
 * Top-level ad spot configuration read through Gson, nesting the ending and splash settings with
 * an optional list of integer order rows.
 */
package com.telsarix.v3mobilesecurity.ad

import com.google.gson.annotations.SerializedName

data class AdSpotOrder(
    @SerializedName("default")
    val default: Int = 1,

    @SerializedName("ending")
    val ending: AdSpotEnding = AdSpotEnding(),

    @SerializedName("splash")
    val splash: AdSpotSplash = AdSpotSplash(),

    @SerializedName("order")
    val order: ArrayList<ArrayList<Int>>? = null
)
