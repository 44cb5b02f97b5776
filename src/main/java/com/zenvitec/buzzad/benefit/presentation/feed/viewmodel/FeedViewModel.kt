/*
 * Holds the feed screen's LiveData state and drives the reward and banner requests behind it. At
 * construction it starts loading the banner config and listening for opt-in success events. Later,
 * requestBaseRewardIfAvailable fetches the base reward and passes any positive amount to
 * handleBaseReward. That method claims the reward, checks point activation, and posts the amount
 * to one of two LiveData fields. Only the subscriptions placed in disposables are cancelled in
 * onCleared.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowPopSuccessEvent
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Most subscription results are dropped here; the opt-in and base reward fetch subscriptions are kept in disposables.
 */
@SuppressLint("CheckResult")
internal class FeedViewModel(
    private val feedConfig: FeedConfig,
    private val feedListItemLoader: FeedListItemLoader,
    private val cpsListItemLoader: FeedListItemLoader,
    private val feedRemoteConfig: FeedRemoteConfig,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val userProfile: UserProfile?,
    private val pointManager: PointManager?,
) : ViewModel() {

    companion object {
        internal const val TAG = "FeedViewModel"
    }

    val totalReward = MutableLiveData(0)
    /**
     * Only set with a non-null config from loadBannerConfig, so observers see no value until a
     * config arrives.
     */
    var bannerConfig = MutableLiveData<FeedBannerConfig>()
    /**
     * For each successful claim, exactly one of this field and the next one receives the amount,
     * chosen by point activation.
     */
    val receivedBaseReward = MutableLiveData<Int>()
    val bridgePointReceivedBaseReward = MutableLiveData<Int>()
    /**
     * Set to true on every opt-in event; nothing here resets it to false.
     */
    val optInAndShowPopSuccess = MutableLiveData<Boolean>()

    fun hasFeedItems(): Boolean = feedListItemLoader.feedListItems.isNotEmpty()

    fun hasCpsAds(): Boolean = cpsListItemLoader.feedListItems.isNotEmpty()

    /**
     * Declared above the init block so it exists before registerOptInListener adds to it; property
     * initializers and init blocks run in source order.
     */
    private val disposables = CompositeDisposable()

    init {
        loadBannerConfig()
        registerOptInListener()
    }

    private fun loadBannerConfig() {
        // This subscription is not added to disposables, so onCleared does not cancel it.
        feedRemoteConfig.getFeedBannerConfig()
            .onErrorReturn(VoidErrorMapper)
            .doOnSuccess { config ->
                config?.let { bannerConfig.value = it }
            }
            .subscribe(
                EmptyBannerConfigConsumer,
                BannerConfigErrorLogger,
            )
    }

    private fun registerOptInListener() {
       // Posts are observed on the main thread because LiveData's value setter must run there; the
       // subscription is kept so onCleared stops it.
       RxBus.register(OptInAndShowPopSuccessEvent::class.java)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { optInAndShowPopSuccess.value = true },
                RxBusErrorLogger,
            )
            .let(disposables::add)
    }

    private fun fetchPointActivation(): Single<Boolean> {
        // With no point manager the reward counts as not activated, so the amount goes to
        // receivedBaseReward.
        return pointManager?.isActivated ?: Single.just(false)
    }

    override fun onCleared() {
        super.onCleared()
        // Clears only the opt-in and base reward fetch subscriptions; the banner and claim
        // subscriptions keep running.
        disposables.clear()
    }

    fun requestBaseRewardIfAvailable() {
        // Requires both userId and adId to be non-null and non-empty; a null profile or an empty
        // id means nothing is requested.
        userProfile?.takeIf { it.userId?.isNotEmpty() == true && it.adId?.isNotEmpty() == true }
            ?.let {
                // Only a positive amount is claimed; for example, an amount of 0 is ignored
                // without any further request.
                baseRewardUseCase.fetchFeedBaseReward(
                    it.userId,
                    it.adId,
                    it.userDeviceId,
                    feedConfig.unitId,
                ).subscribe(
                    { baseReward -> if (baseReward.amount > 0) handleBaseReward(baseReward) },
                    BaseRewardErrorLogger,
                ).let(disposables::add)
            }
    }

    private fun handleBaseReward(baseReward: BaseReward) {
        userProfile?.let {
            // Activation is checked only after the claim completes. For example, with amount 30
            // and activation true, bridgePointReceivedBaseReward becomes 30. A failure in either
            // step is logged together with the reward.
            baseRewardUseCase.requestBaseReward(
                it.userId,
                it.adId,
                it.userDeviceId,
                feedConfig.unitId,
                baseReward,
            )
                .andThen(fetchPointActivation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { isBridgePointActivated ->
                        if (isBridgePointActivated) {
                            bridgePointReceivedBaseReward.value = baseReward.amount
                        } else {
                            receivedBaseReward.value = baseReward.amount
                        }
                    },
                    { BuzzLog.e(TAG, "Failed to handle base reward: $baseReward", it) },
                )
        }
    }
}
