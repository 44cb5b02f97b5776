package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import javax.inject.Inject

/** Asks for the feed's base reward and claims it. */
class BaseRewardUseCase @Inject constructor(private val baseRewardRepository: BaseRewardRepository) {
    fun fetchFeedBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String) =
        baseRewardRepository.fetchFeedBaseReward(userId, adId, userDeviceId, unitId)

    fun requestBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String, baseReward: BaseReward) =
        baseRewardRepository.requestBaseReward(userId, adId, userDeviceId, unitId, baseReward)
}
