package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import javax.inject.Inject

/** The feed's base reward (points for visiting the feed), asked for by the pop. */
class BaseRewardManager @Inject constructor(private val baseRewardUseCase: BaseRewardUseCase) {

    interface BaseRewardListener {
        fun onBaseRewardLoaded(baseReward: Int)
    }
}
