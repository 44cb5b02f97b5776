package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** The product a shopping (CPS) ad sells, as the reward server gives it (field names ours). */
data class Product(
    @SerializedName("category") val category: String? = null,
    @SerializedName("price_check_url") val priceCheckUrl: String? = null,
    @SerializedName("is_spotlighted") val isSpotlighted: Boolean = false
)
