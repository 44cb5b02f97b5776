/*
 * Actions for the reward flow; only the change in remaining time carries a value, as a Long.
 */
package com.zenvitec.buzzvideo.redux

sealed class RewardEvents : BuzzVideoAction {
    object RequestedRewardOnProgress: RewardEvents()
    data class RewardProgressLeftTimeChanged(val leftTime: Long) : RewardEvents()
    object RequestRewardPostback: RewardEvents()
}
