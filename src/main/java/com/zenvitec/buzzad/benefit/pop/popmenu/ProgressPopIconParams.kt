package com.zenvitec.buzzad.benefit.pop.popmenu

/**
 * The defaults give a progress of 0 out of 1, so a default instance is not rewardable.
 */
data class ProgressPopIconParams(
    val text: String = "",
    val progress: Int = 0,
    val maxProgress: Int = 1
) {
    // The reward can be claimed once progress reaches maxProgress.
    val isRewardable: Boolean get() = progress >= maxProgress
}
