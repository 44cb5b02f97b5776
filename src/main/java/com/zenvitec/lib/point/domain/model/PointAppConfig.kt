/*
 * Domain form of the point app config; PointUseCase derives activation from minRedeemAmount and
 * autoRedeem.
 */
package com.zenvitec.lib.point.domain.model

data class PointAppConfig(
    val minRedeemAmount: Int,
    val autoRedeem: Boolean,
    val pointRate: Int
)
