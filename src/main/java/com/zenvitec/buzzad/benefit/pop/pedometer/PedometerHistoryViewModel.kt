/*
 * Holds the state for a pedometer history screen: the live step count, 30-day and 7-day step lists
 * with their totals, and an optional native ad, all exposed as LiveData or SingleLiveEvent.
 * Construction seeds the step count from BuzzAdPopPedometer, subscribes to PedometerStepEvent on
 * RxBus for live updates, and requests the step history. The history callback keys the entries by
 * day of year and then lays them onto a calendar window ending today. The RxBus subscription stays
 * open until onCleared disposes it.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.presentation.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer
import com.zenvitec.pedometer.model.StepHistory
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class PedometerHistoryViewModel @Inject constructor(
    pedometerConfig: PedometerConfig,
    private val popEventTracker: PopEventTracker,
    @PopUnitId private val popUnitId: String
) : ViewModel() {
    val TAG = "PedometerViewModel"

    val step = MutableLiveData<Long>()
    val stepHistoryWeek = SingleLiveEvent<ArrayList<Long>>()
    val stepHistoryMonth = SingleLiveEvent<ArrayList<Long>>()
    val stepCountWeek = SingleLiveEvent<Long>()
    val stepCountMonth = SingleLiveEvent<Long>()
    val nativeAd = MutableLiveData<NativeAd>()
    val nativeAdError = MutableLiveData<AdError>()

    @Inject
    lateinit var pedometerStateUseCase: PedometerStateUseCase
    /**
     * Number of days requested from the pedometer and shown in the month list; publishStepHistory
     * also counts back this many days from today.
     */
    val month = 30  // pedometer history
    val week = 7
    /**
     * Holds every RxBus subscription so that onCleared can dispose it.
     */
    private val disposables = mutableListOf<Disposable>()
    /**
     * Stays null when the config has no usable unit id, which turns loadAd into a no-op.
     */
    private var nativeAdLoader: NativeAdLoader? = null

    /**
     * Keys each entry by day of year only, so two entries for the same calendar day collapse to
     * the one that comes later in the list.
     */
    private fun mapStepsByDay(
        steps: List<StepHistory>
    ): HashMap<Int, Long> {
        val format1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val stepsByDay = hashMapOf<Int, Long>()

        for (stepHistory in steps) {
            val date = stepHistory.date
            try {
                // A null parse result skips the entry silently, while a parse exception is caught
                // below and logged, so one bad date never drops the rest of the list.
                val tempDate = format1.parse(date) ?: continue
                val cal = Calendar.getInstance()
                cal.time = tempDate
                val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)
                // The key uses the device's default time zone, the same one publishStepHistory
                // uses for its lookups.
                stepsByDay[dayOfYear] = stepHistory.step.toLong()
            } catch (e: Exception) {
                BuzzLog.w(TAG, "Fail to parse StepHistory date format")
            }
        }
        return stepsByDay
    }

    private fun registerRxBus() {
        val disposable = RxBus.register(PedometerStepEvent::class.java)
            .subscribe({ pedometerStepEvent ->
                BuzzLog.d(TAG, "registerRxBus onStep ${pedometerStepEvent.count}")
                step.value = pedometerStepEvent.count
            }, { throwable ->
                BuzzLog.e(TAG, throwable)
            })

        disposables.add(disposable)
    }

    private fun publishStepHistory(map: HashMap<Int, Long>) {
        val cal = Calendar.getInstance()
        val stepCountPerHistoryMonth = mutableListOf<Long>()
        val stepCountPerHistoryWeek = mutableListOf<Long>()

        // Moves the calendar back 29 days so that the 30-step loop ends on today. For example,
        // today at day 100 starts the loop at day 71.
        cal.add(Calendar.DAY_OF_YEAR, -(month - 1))

        var valueWeek = 0L
        var valueMonth = 0L
        for (i in 1..month) {
            val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)

            // Days with no entry count as zero, so both lists always have exactly month and week
            // elements. This local step shadows the step LiveData property.
            val step = map[dayOfYear] ?: let {
                0L
            }
            stepCountPerHistoryMonth.add(step)
            valueMonth += step

            // With month 30 and week 7 this is true for i from 24 to 30, which are the last seven
            // days up to today, kept oldest first.
            if (i > month - week) {
                stepCountPerHistoryWeek.add(step)
                valueWeek += step
            }
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Copies into new ArrayLists so that observers do not receive the mutable working lists.
        stepHistoryMonth.value = ArrayList(stepCountPerHistoryMonth)
        stepHistoryWeek.value = ArrayList(stepCountPerHistoryWeek)
        stepCountWeek.value = valueWeek
        stepCountMonth.value = valueMonth
    }

    private fun disposeSubscriptions() {
        disposables.forEach { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    fun getStepHistory() {
        // Results only arrive through onLoad, which feeds mapStepsByDay and then
        // publishStepHistory.
        BuzzAdPopPedometer.getStepHistory(month, object : BuzzPedometer.OnStepHistoryListener {
            override fun onLoad(steps: List<StepHistory>) {
                val stepsMap = mapStepsByDay(steps)
                publishStepHistory(stepsMap)
            }
        })
    }

    fun loadAd() {
        // If no loader was created, nothing is published, so neither nativeAd nor nativeAdError
        // changes.
        nativeAdLoader?.run {
            loadAd(object : NativeAdLoader.OnAdLoadedListener {
                override fun onAdLoaded(ad: NativeAd) {
                    nativeAd.value = ad
                }

                override fun onLoadError(error: AdError) {
                    nativeAdError.value = error
                    BuzzLog.e(TAG, "Fail to load pedometer ad: ${error.localizedMessage}")
                }
            })
        }
    }

    fun navigateToTutorial(context: Context, tutorialUrl: String, popEventSession: PopEventSession?) {
        // The click is tracked before the tutorial URI is handed to PopNavigator together with
        // this unit's id.
        popEventTracker.trackEvent(PopEventTracker.EventType.PEDOMETER_CLICK, PopEventTracker.EventName.TUTORIAL)

        PopNavigator().launchUri(context, Uri.parse(tutorialUrl), popUnitId, popEventSession)
    }

    override fun onCleared() {
        super.onCleared()
        disposeSubscriptions()
    }

    /**
     * Kotlin runs initializers in the order they appear, so this block runs after disposables and
     * the LiveData fields exist, which registerRxBus and getStepHistory need.
     */
    init {
        val pedometerUnitId = pedometerConfig.pedometerHistoryUnitId

        if (!pedometerUnitId.isNullOrBlank()) {
            nativeAdLoader = NativeAdLoader(
                pedometerUnitId,
            )
        }

        // Seeds the current count before any RxBus event arrives, so observers see a value
        // straight away.
        step.value = BuzzAdPopPedometer.getStepCount()
        registerRxBus()
        getStepHistory()
    }

    fun trackEvent(eventType: PopEventTracker.EventType, eventName: PopEventTracker.EventName) {
        // Forwards with null attributes.
        trackEvent(eventType, eventName, null)
    }

    fun trackEvent(
        eventType: PopEventTracker.EventType,
        eventName: PopEventTracker.EventName,
        attributes: Map<String, Any>?
    ) {
        popEventTracker.trackEvent(
            eventType,
            eventName,
            attributes,
        )
    }
}
