/*
 * Immutable value bundling the minimum redeem amount, the auto-redeem flag and the point rate.
 */
package com.zenvitec.buzzad.benefit.core.point

data class BuzzAdPointConfig(
    val minRedeemAmount: Int,
    val autoRedeem: Boolean,
    val pointRate: Int
)
