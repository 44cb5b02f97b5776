package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** A creative filled by an ad network's SDK (feed row SdkAd). */
data class CreativeSdk(
    @SerializedName("network") val network: String? = null,
    @SerializedName("placement_id") val placementId: String? = null
) : Creative()
