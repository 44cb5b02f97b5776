package com.naver.gfpsdk

/**
 * The reward a rewarded ad grants once it completes: its type and amount.
 */
data class RewardItem(val type: String, val amount: Int)
