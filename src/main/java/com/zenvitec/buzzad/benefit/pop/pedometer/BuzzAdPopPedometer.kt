/*
 * Wraps the BuzzPedometer library in a singleton for one pop unit. init checks that the library is
 * on the classpath and that an auth token and a pedometer config exist. It then logs the library
 * in, attaches the step and milestone listeners, and re-activates counting if the saved preference
 * says it was on. Until init sets the initialized flag, each public method except init and
 * isPedometerInitialized does nothing or returns a neutral value (0, empty list, null or false).
 * Activation outcomes are stored under one preference key, and milestone callbacks are forwarded
 * to the pop event bus.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.annotation.NonNull
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.utils.AppUtils
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneReachEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowNotification
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer
import com.zenvitec.pedometer.model.ActivationFailureReason
import com.zenvitec.pedometer.model.Milestone
import kotlin.jvm.JvmStatic

@Keep
object BuzzAdPopPedometer {
    val TAG = "BuzzAdPopPedometer"
    /**
     * Becomes true only after BuzzPedometer.init and login succeed, and it is never reset here.
     */
    private var initialized = false
    private lateinit var pedometerStateUseCase: PedometerStateUseCase
    private lateinit var popEventTracker: PopEventTracker
    /**
     * Must be assigned before activate() runs, because both activation callbacks write to it.
     */
    private lateinit var dataStore: DataStore
    private lateinit var popPedometerNotification: PedometerNotification

    /**
     * Holds true after a successful activation and false after a failed one or after deactivate;
     * init reads it to decide whether to re-activate.
     */
    val PREF_KEY_POP_PEDOMETER_ENABLED = "PREF_KEY_POP_PEDOMETER_ENABLED"

    @SuppressLint("AndroidLogIssue")
    @JvmStatic
    fun init(@NonNull context: Context, @NonNull popUnitId: String) {
        // The app key is read from the manifest; if it comes back null, the three-argument init
        // logs an error and leaves the object uninitialized.
        init(context, AppUtils.getAppKeyFromManifest(context), popUnitId)
    }

    @Deprecated(
        "AppId does not need. AppId will be loaded from manifest.",
        ReplaceWith("init(context, popUnitId)")
    )
    @SuppressLint("AndroidLogIssue")
    @JvmStatic
    fun init(context: Context, appId: String?, popUnitId: String) {
        // If the pedometer library is absent, init returns before touching any lateinit field.
        if (!checkPedometerIntegration()) {
            return
        }
        // A second init is a no-op, so the context and popUnitId from the first successful call
        // stay in effect.
        if (isPedometerInitialized()) {
            BuzzLog.i(TAG, "BuzzAdPopPedometer is already initialized")
            return
        }
        val authManager = BuzzAdBenefitBase.getInstance().core.authManager
        val authToken = authManager.authToken
        // Returning here leaves the flag false, so init can be called again once a token exists.
        if (authToken == null) {
            Log.w(TAG, "BuzzAdPopPedometer init failure, authToken is not exist")
            return
        }
        val popConfig =
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(popUnitId, PopConfig::class.java)
        if (popConfig?.pedometerConfig == null) {
            Log.w(TAG, "BuzzAdPopPedometer init failure, pedometerConfig is null")
            return
        }
        if (appId != null) {
            BuzzPedometer.init(context, appId)
            BuzzPedometer.getInstance().login(authToken)
            // This store is keyed by the appId argument, whereas dataStore below is keyed by the
            // core appId, so the two may be different preference files.
            val store = PreferenceStore(context, appId)
            pedometerStateUseCase = PedometerStateUseCase(store)
            // The flag is set before the listeners because setStepListener and
            // setMilestoneListener return early while it is false.
            initialized = true
            setStepListener(context)
            BuzzLog.i(TAG, "set step")
            setMilestoneListener()
            dataStore = PreferenceStore(
                context,
                BuzzAdBenefitBase.getInstance().core.appId
            )
            // Comparing with true treats a missing key (a null result) as disabled.
            if (dataStore.get(
                    PREF_KEY_POP_PEDOMETER_ENABLED,
                    Boolean::class.javaPrimitiveType
                ) == true
            ) {
                // No listener is passed, so a failed re-activation only resets the stored flag to
                // false.
                activate()
            }
            popEventTracker = PopEventTracker(popUnitId)
            val popNotificationConfig = popConfig.getPopNotificationConfig(context)
            popPedometerNotification = PedometerNotification(
                context,
                popUnitId,
                popNotificationConfig
            )
            BuzzLog.i(TAG, "BuzzAdPopPedometer init success")
        } else {
            BuzzLog.e(TAG, "BuzzAdPopPedometer init failure. Please check AppId in manifest.")
        }
    }

    @JvmStatic
    fun isPedometerInitialized(): Boolean {
        return initialized
    }

    @JvmStatic
    fun activate(listener: OnActivationListener? = null) {
        if (!isPedometerInitialized()) {
            return
        }
        // A failure reason other than PermissionError or SensorError notifies no listener, but it
        // still stores false.
        BuzzPedometer.getInstance().activate(object : BuzzPedometer.OnActivationListener {
            override fun onFailure(reason: ActivationFailureReason) {
                if (reason == ActivationFailureReason.PermissionError) {
                    listener?.onPermissionNotReady()
                } else if (reason == ActivationFailureReason.SensorError) {
                    listener?.onSensorError()
                }
                dataStore.set(
                    PREF_KEY_POP_PEDOMETER_ENABLED,
                    false
                )
            }

            override fun onSuccess() {
                listener?.onSuccess()
                dataStore.set(
                    PREF_KEY_POP_PEDOMETER_ENABLED,
                    true
                )
            }
        })
    }

    /**
     * Turns any Throwable from the class lookup into false, on top of the two errors
     * hasPedometerIntegrated already catches.
     */
    private fun checkPedometerIntegration(): Boolean {
        try {
            if (!hasPedometerIntegrated()) {
                return false
            }
        } catch (cause: Throwable) {
            return false
        }
        return true
    }

    @JvmStatic
    fun getStepCount(): Long {
            if (!isPedometerInitialized()) {
                return 0
            }
            return BuzzPedometer.getInstance().stepCount
        }

    @JvmStatic
    fun getStepHistory(days: Int, onStepHistoryListener: BuzzPedometer.OnStepHistoryListener) {
        if (!isPedometerInitialized()) {
            return
        }
        BuzzPedometer.getInstance().getDailyStepHistory(days, onStepHistoryListener)
    }

    @JvmStatic
    fun deactivate() {
        if (!isPedometerInitialized()) {
            return
        }
        BuzzPedometer.getInstance().deactivate()
        dataStore.set(
            PREF_KEY_POP_PEDOMETER_ENABLED,
            false
        )
        // Published on the com.zenvitec.lib RxBus after the stored flag is cleared.
        RxBus.publish(PopControlServiceShowNotification())
    }

    private fun hasPedometerIntegrated(): Boolean {
        try {
            // Loading the class by name throws if the pedometer library is not packaged; both
            // error types are logged and lead to false.
            return Class.forName(BuzzPedometer::class.java.name) != null
        } catch (e: NoClassDefFoundError) {
            BuzzLog.w(TAG, "BuzzPedometer library doesn't exist.")
        } catch (e: ClassNotFoundException) {
            BuzzLog.w(TAG, "BuzzPedometer library doesn't exist.")
        }
        return false
    }

    @JvmStatic
    fun setMilestoneListener() {
        if (!isPedometerInitialized()) {
            return
        }
        BuzzPedometer.getInstance().setMilestoneListener(object : BuzzPedometer.OnMilestoneListener {
            override fun onReach(milestones: List<Milestone>) {
                // This event goes on the pop eventbus RxBus, not the imported
                // com.zenvitec.lib.rxbus one. Subscribers must listen there.
                com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PedometerMilestoneReachEvent(milestones))
                popEventTracker.trackEvent(
                    PopEventTracker.EventType.PEDOMETER_COMPLETE,
                    PopEventTracker.EventName.MILESTONE
                )
                // Records the day of the week on which a milestone was reached, in the store keyed
                // by the init appId.
                pedometerStateUseCase.saveMilestoneReachDayOfWeek()
            }

            // Updates are only forwarded to the bus; unlike onReach, they are not tracked or
            // saved.
            override fun onUpdate(milestones: List<Milestone>) {
                com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PedometerMilestoneUpdateEvent(milestones))
            }
        })
    }

    @JvmStatic
    fun getMilestones(): List<Milestone> {
        if (!isPedometerInitialized()) {
            return emptyList()
        }
        return BuzzPedometer.getInstance().milestones
    }

    @JvmStatic
    fun requestReward(
        milestone: Milestone?,
        onRewardResponseListener: BuzzPedometer.OnRewardResponseListener
    ) {
        if (!isPedometerInitialized()) {
            return
        }
        BuzzPedometer.getInstance().requestReward(milestone, onRewardResponseListener)
    }

    @JvmStatic
    fun isActivated(): Boolean {
        if (!isPedometerInitialized()) {
            return false
        }
        return BuzzPedometer.getInstance().isActivated
    }

    @JvmStatic
    fun getRewardableMilestone(): Milestone? {
            if (!isPedometerInitialized()) {
                return null
            }
            var rewardableMilestone: Milestone? = null
            // Returns the first milestone in list order that is reached and not yet rewarded. For
            // example, with [reached+rewarded, reached+unrewarded, unreached] it returns the
            // second one, and it returns null if none qualify.
            for (milestone in getMilestones()) {
                if (milestone.reached && !milestone.rewarded) {
                    rewardableMilestone = milestone
                    break
                }
            }
            return rewardableMilestone
        }

    @JvmStatic
    fun getTargetMilestone(): Milestone? {
            if (!isPedometerInitialized()) {
                return null
            }
            var targetMilestone: Milestone? = null
            // Returns the first unreached milestone in list order. If every milestone is reached,
            // or the list is empty, the result is null.
            for (milestone in getMilestones()) {
                if (milestone.reached.not()) {
                    targetMilestone = milestone
                    break
                }
            }
            return targetMilestone
        }

    private fun setStepListener(context: Context) {
        if (!isPedometerInitialized()) {
            return
        }
        // The step listener keeps the context given to init.
        BuzzPedometer.getInstance().setStepListener(PedometerStepListener(context))
    }

    /**
     * Reports the outcome of activate: onSuccess, or one of two failure callbacks. Any other
     * failure reason triggers none of them.
     */
    interface OnActivationListener {
        fun onSuccess()
        fun onSensorError()
        fun onPermissionNotReady()
    }
}
