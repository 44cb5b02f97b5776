package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The feed's base reward (points for visiting the feed), asked for by the pop. */
class BaseRewardManager @Inject constructor(private val baseRewardUseCase: BaseRewardUseCase) {

    private val disposables = CompositeDisposable()

    interface BaseRewardListener {
        fun onBaseRewardLoaded(baseReward: Int)
    }

    /**
     * Asks the reward server for the unit's feed base reward; the listener gets its amount, or 0
     * when the user has no ids to ask with or the request fails.
     */
    fun getAvailableFeedBaseReward(unitId: String, listener: BaseRewardListener) {
        val profile = BuzzAdBenefitBase.getInstance().core.userProfile
        val userId = profile.userId
        val adId = profile.adId
        if (userId.isNullOrEmpty() || adId.isNullOrEmpty()) {
            listener.onBaseRewardLoaded(0)
            return
        }
        disposables.add(
            baseRewardUseCase.fetchFeedBaseReward(userId, adId, profile.userDeviceId, unitId)
                .subscribe({ listener.onBaseRewardLoaded(it.amount) }, { listener.onBaseRewardLoaded(0) })
        )
    }

    /** Drops the requests still running. */
    fun clear() {
        disposables.clear()
    }
}
