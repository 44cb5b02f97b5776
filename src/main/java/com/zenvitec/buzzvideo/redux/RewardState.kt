package com.zenvitec.buzzvideo.redux

/**
 * Keeps reward information of video ad
 */
data class RewardState(
    var leftTimeForReward: Long = -1L,
    /** reward progress inner text size **/
    var rewardProgressInnerTextSizeSp: Float = DEFAULT_PROGRESS_INNER_TEXT_SIZE,
    /** whether the reward on progress is requested already **/
    var requestedRewardOnProgress: Boolean = false
) {

    companion object {
        /**
         * Initial value of rewardProgressInnerTextSizeSp; the property name gives the unit as sp.
         */
        private const val DEFAULT_PROGRESS_INNER_TEXT_SIZE = 10.0f
    }
}
