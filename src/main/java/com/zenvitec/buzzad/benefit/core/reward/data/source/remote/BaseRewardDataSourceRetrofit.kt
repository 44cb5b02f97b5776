package com.zenvitec.buzzad.benefit.core.reward.data.source.remote

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class BaseRewardDataSourceRetrofit @Inject constructor(private val baseRewardServiceApi: BaseRewardServiceApi) : BaseRewardDataSource {
    override fun fetchFeedBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String): Single<BaseReward> =
        baseRewardServiceApi.fetchFeedBaseReward(params(userId, adId, userDeviceId, unitId))

    override fun requestBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String, baseReward: BaseReward): Completable =
        baseRewardServiceApi.requestBaseReward(params(userId, adId, userDeviceId, unitId) + ("amount" to baseReward.amount.toString()))

    private fun params(userId: String, adId: String, userDeviceId: String?, unitId: String) =
        listOfNotNull("user_id" to userId, "ifa" to adId, userDeviceId?.let { "device_id" to it }, "unit_id" to unitId).toMap()
}
