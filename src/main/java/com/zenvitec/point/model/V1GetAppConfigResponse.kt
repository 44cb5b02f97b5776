package com.zenvitec.point.model

import com.google.gson.annotations.SerializedName

class V1GetAppConfigResponse(
    @SerializedName("min_redeem_amount") val minRedeemAmount: Long,
    @SerializedName("is_auto_redeem") val isAutoRedeem: Boolean,
    @SerializedName("point_rate") val pointRate: Long
)
