package com.zenvitec.buzzad.benefit.core.reward.data.source

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import io.reactivex.Completable
import io.reactivex.Single

interface BaseRewardDataSource {
    fun fetchFeedBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String): Single<BaseReward>
    fun requestBaseReward(userId: String, adId: String, userDeviceId: String?, unitId: String, baseReward: BaseReward): Completable
}
