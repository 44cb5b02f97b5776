/*
 * Holds the pedometer screen's state: the step count and milestone list are exposed as LiveData,
 * read first from BuzzAdPopPedometer and then kept current by three bus subscriptions that are
 * disposed in onCleared. A reward request picks the first milestone that is reached but not yet
 * rewarded. A successful reward tracks an event, emits a bottom-sheet event and loads a native ad
 * into nativeAd or nativeAdError. Activation calls are passed to BuzzAdPopPedometer, and both
 * kinds of activation failure become one activationFailure event.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventName
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventType
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneReachEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.presentation.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer
import com.zenvitec.pedometer.model.Milestone
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus as BuzzPopRxBus

/**
 * pedometerConfig is used only to build the ad loader; popUnitId is used for the PopConfig lookup
 * and for navigation.
 */
class PedometerViewModel @Inject constructor(
    pedometerConfig: PedometerConfig,
    private val popEventTracker: PopEventTracker,
    @PopUnitId private val popUnitId: String
) : ViewModel() {

    val TAG = "PedometerViewModel"

    /**
     * Each subscription made in registerRxBus is added here so that disposeAll can release it when
     * the ViewModel is cleared.
     */
    private val disposables = mutableListOf<Disposable>()

    /**
     * 현재 걸음수를 전달하는 LiveData
     */
    val step = MutableLiveData<Long>()

    /**
     * 걸음수 달성 기준 리스트를 전달하는 LiveData
     */
    val milestones = MutableLiveData<List<Milestone>>()

    /**
     * 걸음수 달성 보상에 성공하였을 때 팝업을 띄우는 이벤트를 전달하는 LiveData
     */
    val showRequestRewardSuccessBottomSheet = SingleLiveEvent<Milestone>()

    /**
     * 걸음수 달성 보상에 실패하였을 때 토스트를 띄우는 이벤트를 전달하는 LiveData
     */
    val showRequestRewardErrorToast = SingleLiveEvent<Void>()

    /**
     * 걸음수 기록하기 활성화에 실패하였을 때 이벤트를 전달하는 LiveData
     */
    val activationFailure = SingleLiveEvent<Void>()

    /**
     * IntroInterstitialAd 표출여부 이벤트 전달하는 LiveData
     */
    val showIntroInterstitialAd = SingleLiveEvent<Boolean>()

    /**
     * 광고 가져오기 전달되는 LiveData
     */
    val nativeAd = MutableLiveData<NativeAd>()
    /**
     * The loader uses the pedometer config's unit id, not popUnitId.
     */
    private val nativeAdLoader = NativeAdLoader(pedometerConfig.unitId)

    /**
     * 광고 가져오기 실패를 전달하는 LiveData
     */
    val nativeAdError = MutableLiveData<AdError>()

    init {
        step.value = BuzzAdPopPedometer.getStepCount()
        // The interstitial flag is set to true only if some milestone is reached but not rewarded.
        // For example, [reached+rewarded, reached+unrewarded] sets it, while all-rewarded leaves
        // it unset rather than false.
        milestones.value = BuzzAdPopPedometer.getMilestones().let { milestones ->
            if (milestones.any { it.reached && !it.rewarded }) {
                showIntroInterstitialAd.value = true
            }
            milestones
        }

        // Registering after the initial values are read lets later bus events overwrite them.
        registerRxBus()
    }

    fun isPedometerPop(): Boolean {
        val config = BuzzAdBenefitBase.getInstance().config
            .getUnitConfig(popUnitId, PopConfig::class.java)
        // If no PopConfig exists for popUnitId, the null-safe comparison returns false.
        return config?.popMode == PopConfig.PopMode.PEDOMETER_POP
    }

    /**
     * 걸음수 기록하기 보상 요청하기
     */
    fun requestReward() {
        // The element type is nullable so null entries can be skipped; a null LiveData value
        // becomes an empty list and hits the warning below.
        val milestones: List<Milestone?> = milestones.value ?: listOf()
        if (milestones.isEmpty()) {
            BuzzLog.w(TAG, "Not able to requestReward. milestone is empty")
            return
        }

        // Only one reward is requested per call, in list order. For [rewarded, reached+unrewarded
        // B, reached+unrewarded C], only B is requested.
        for (i in milestones.indices) {
            val milestone = milestones[i]
            if (milestone != null && !milestone.rewarded && milestone.reached) {
                requestRewardFor(milestone)
                return
            }
        }

        BuzzLog.w(TAG, "Not able to requestReward. no items to get reward")
    }

    private fun requestRewardFor(milestone: Milestone) {
        BuzzAdPopPedometer.requestReward(milestone, object : BuzzPedometer.OnRewardResponseListener {
            override fun onFailure() {
                BuzzLog.d(TAG, "requestReward onFailure")
                showRequestRewardErrorToast.call()
            }

            // A pending result is shown to the user the same way as a failure.
            override fun onPending() {
                BuzzLog.d(TAG, "requestReward onPending")
                showRequestRewardErrorToast.call()
            }

            override fun onSuccess(milestone: Milestone) {
                BuzzLog.d(TAG, "requestReward onUpdate $milestone")
                trackEvent(
                    eventType = EventType.PEDOMETER_EARN,
                    eventName = EventName.REWARD
                )
                // The bottom sheet receives the milestone returned by the callback, not the one
                // that was passed in.
                showRequestRewardSuccessBottomSheet.postValue(milestone)
                // A native ad is loaded after every successful reward.
                loadAd()
            }
        })
    }


    /**
     * 걸음수 기록하기 활성화 하기
     */
    fun activate() {
        BuzzAdPopPedometer.activate(object : BuzzAdPopPedometer.OnActivationListener {
            override fun onPermissionNotReady() {
                BuzzLog.w(TAG, "BuzzAdPopPedometer.activate onPermissionNotReady")
                activationFailure.call()
            }

            override fun onSensorError() {
                BuzzLog.w(TAG, "BuzzAdPopPedometer.activate onSensorError")
                activationFailure.call()
            }

            // Success emits no event; only the two failure callbacks notify observers.
            override fun onSuccess() {
                BuzzLog.d(TAG, "BuzzAdPopPedometer.activate onSuccess")
            }
        })
    }

    /**
     * 걸음수 기록하기 비활성화 하기
     */
    fun deactivate() {
        BuzzAdPopPedometer.deactivate()
    }

    /**
     * 걸음수 기록하기 활성화 여부
     */
    fun isActivated(): Boolean {
        return BuzzAdPopPedometer.isActivated()
    }

    /**
     * Returns null both when the LiveData is unset and when the list is empty, so callers see a
     * non-null list only if it has items.
     */
    val milestoneList: List<Milestone>?
        get() = if (hasMilestones()) milestones.value else null

    private fun hasMilestones(): Boolean = !(milestones.value.isNullOrEmpty())

    private fun registerRxBus() {
        disposables.add(RxBus.register(PedometerStepEvent::class.java)
            .subscribe({ event ->
                BuzzLog.d(TAG, "registerRxBus onStep " + event.count)
                // Each step event replaces the count; it is not added to the old value.
                step.value = event.count
            }, { throwable ->
                BuzzLog.e(TAG, throwable)
            }))

        // Reach and update events are handled the same way: the event's whole list replaces
        // milestones. Errors are only logged, and under RxJava an onError ends that subscription.
        disposables.add(BuzzPopRxBus.listen(PedometerMilestoneReachEvent::class.java)
            .subscribe({ event ->
                BuzzLog.d(TAG, "onReach " + event.milestones)
                milestones.value = event.milestones
            }, { throwable ->
                BuzzLog.e(TAG, throwable)
            }))

        disposables.add(BuzzPopRxBus.listen(PedometerMilestoneUpdateEvent::class.java)
            .subscribe({ event ->
                BuzzLog.d(TAG, "onUpdate " + event.milestones)
                milestones.value = event.milestones
            }, { throwable ->
                BuzzLog.e(TAG, throwable)
            }))
    }

    override fun onCleared() {
        super.onCleared()
        disposeAll()
    }

    private fun disposeAll() {
        for (disposable in disposables) {
            // Checking isDisposed skips subscriptions that are already released.
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    /**
     * Injected after construction; calling clearPedometerState before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var pedometerStateUseCase: PedometerStateUseCase


    fun clearPedometerState() {
        pedometerStateUseCase.clearMilestoneReachDayOfWeek()
    }

    /**
     * JvmOverloads gives Java callers an overload without attributes, which then passes null.
     */
    @JvmOverloads
    fun trackEvent(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>? = null
    ) {
        popEventTracker.trackEvent(eventType, eventName, attributes)
    }

    fun loadAd() {
        nativeAdLoader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                // The qualified this is needed because the listener's nativeAd parameter shadows
                // the property.
                this@PedometerViewModel.nativeAd.value = nativeAd
            }

            override fun onLoadError(error: AdError) {
                // On error, nativeAd keeps whatever ad it held before.
                nativeAdError.value = error
                BuzzLog.e(TAG, "Fail to load pedometer ad: " + error.localizedMessage)
            }
        })
    }

    fun navigateToTutorial(
        context: Context,
        tutorialUrl: String,
        popEventSession: PopEventSession?
    ) {
        // The tutorial click is tracked before navigation starts.
        popEventTracker.trackEvent(EventType.PEDOMETER_CLICK, EventName.TUTORIAL)

        // A new PopNavigator is created for each call, and the URL string is parsed as it is
        // given.
        PopNavigator().launchUri(context, Uri.parse(tutorialUrl), popUnitId, popEventSession)
    }
}
