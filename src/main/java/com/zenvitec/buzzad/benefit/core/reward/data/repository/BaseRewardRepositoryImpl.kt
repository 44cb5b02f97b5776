package com.zenvitec.buzzad.benefit.core.reward.data.repository

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import javax.inject.Inject

class BaseRewardRepositoryImpl @Inject constructor(private val baseRewardDataSource: BaseRewardDataSource) : BaseRewardRepository {
    override fun fetchFeedBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String) =
        baseRewardDataSource.fetchFeedBaseReward(userId, adId, userDeviceId, unitId)

    override fun requestBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String, baseReward: BaseReward) =
        baseRewardDataSource.requestBaseReward(userId, adId, userDeviceId, unitId, baseReward)
}
