package com.telsarix.v3mobilesecurity.ad

import com.google.gson.annotations.SerializedName

/**
 * Banner sizes from the "ad_banner" remote value: type is a SodaAdSpotType name, size is 50, 100
 * or another height.
 */
data class AdSpotSize(
    @SerializedName("banner")
    val banner: ArrayList<AdBannerSize>? = null
)

data class AdBannerSize(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("size")
    val size: Int = 0
)
