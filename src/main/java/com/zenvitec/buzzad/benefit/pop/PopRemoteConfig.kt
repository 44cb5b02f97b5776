/*
 * Holds a single shared object that reads pop settings from a RemoteConfig and caches the unit's
 * BenefitSettings. init must run first: it builds the request parameters, stores the unit id,
 * creates the RemoteConfig and then calls update. Until then remoteConfig is null, so every getter
 * returns its fallback: zero, true, false, an empty string or the caller's default. update starts
 * two asynchronous fetches whose results arrive later, so readers may still see stale or default
 * values right after init.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import kotlin.math.round

class PopRemoteConfig private constructor() {

    private val tag = "PopRemoteConfig"

    private var remoteConfig: RemoteConfig? = null
    private var unitId: String? = null
    private var settings: BenefitSettings? = null

    /**
     * The remote value is in minutes and is turned into milliseconds, so 3 becomes 180000; it is
     * zero when the key is unset or before init.
     */
    val popFrequencyMinInterval: Long
        get() = remoteConfig?.let { it.getLong(KEY_POP_FREQUENCY_MIN_INTERVAL, 0) * 60_000 } ?: 0

    /**
     * Uses the same minutes-to-milliseconds conversion as the minimum interval.
     */
    val popFrequencyMaxInterval: Long
        get() = remoteConfig?.let { it.getLong(KEY_POP_FREQUENCY_MAX_INTERVAL, 0) * 60_000 } ?: 0

    val popFrequencyMinAdsCount: Long
        get() = remoteConfig?.getLong(KEY_POP_FREQUENCY_MIN_ADS_COUNT, 0) ?: 0

    /**
     * Defaults to true both when the key is absent and before init, so the feature stays on unless
     * the config turns it off.
     */
    val pedometerAvailable: Boolean
        get() = remoteConfig?.getBoolean(ENABLED_POP_PEDOMETER, true) ?: true

    val pottoAvailable: Boolean
        get() = remoteConfig?.getBoolean(ENABLED_POP_POTTO, true) ?: true

    val popTutorialUrl: String
        get() = remoteConfig?.getString(KEY_POP_TUTORIAL_URL, "") ?: ""

    val customPreviewMessageEnabled: Boolean
        get() = remoteConfig?.getBoolean(CUSTOM_PREVIEW_MESSAGE_ENABLED, false) ?: false

    /**
     * Turns the caller's default into whole minutes for the lookup and back into milliseconds. A
     * default of 90000 becomes 1 minute, so with no remote value the result is 60000, while before
     * init the original 90000 comes back unchanged.
     */
    fun getPreviewInterval(defaultValueInMillis: Long): Long {
        val defaultValueInMin = defaultValueInMillis / 60_000L
        return remoteConfig?.let { it.getLong(POP_PREVIEW_INTERVAL, defaultValueInMin) * 60_000L } ?: defaultValueInMillis
    }

    /**
     * Scales by the remote multiplier and rounds ties to even with kotlin.math.round: 5 × 1.5 =
     * 7.5 gives 8, and 3 × 1.5 = 4.5 gives 4.
     */
    fun getBaseReward(baseReward: Int): Int {
        val multiplier = remoteConfig?.getDouble(KEY_POP_BASE_REWARD_MULTIPLIER, 1.0) ?: 1.0
        return round(baseReward * multiplier).toInt()
    }

    /**
     * Returns a new default BenefitSettings until a fetch started by update succeeds.
     */
    fun getBenefitSettings(): BenefitSettings {
        return settings ?: BenefitSettings()
    }

    fun init(context: Context, appId: String, unitId: String, token: String) {
        val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
        // unitId must parse as a Long, because toLong throws NumberFormatException otherwise, and
        // that happens before any field is set.
        val params = ConfigParams.Builder(appId, BuzzAdBenefitCore.getBaseUrl())
                .unitId(unitId.toLong())
                .ifa(userProfile?.adId)
                .sdkName("BuzzAdBenefit")
                .sdkVersion("2.19.1")
                .sdkVersionCode(32810)
                .authToken(token)
                .build()
        this.unitId = unitId
        remoteConfig = RemoteConfig(context, params)
        update()
    }

    /**
     * The local copies let the null checks smart-cast the mutable fields; nothing happens until
     * init has stored both of them.
     */
    fun update() {
        val config = remoteConfig
        val unitId = unitId
        if (config == null || unitId == null) {
            return
        }
        // Refreshes both the remote config and the unit's benefit settings when either is stale or missing
        if (config.isUpdateRequired() || settings == null) {
            // onErrorComplete turns a failed refresh into a normal completion, and the result is
            // observed on the main thread.
            config.update()
                    .onErrorComplete()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NoOpAction, Consumer<Throwable> { throwable -> BuzzLog.e(tag, throwable) })
            val unitManager = BuzzAdBenefitBase.getInstance().benefitBaseComponent.unitManager()
            // Stores the settings on success; if fetches overlap, each success overwrites settings
            // in the order they finish.
            unitManager.fetchBenefitSettings(unitId)
                    .doOnSuccess(Consumer<BenefitSettings> { settings -> this.settings = settings })
                    .doOnError(Consumer<Throwable> { throwable -> BuzzLog.e(tag, "Failure to fetch unit Settings", throwable) })
                    .subscribe(NoOpConsumer, Consumer<Throwable> { throwable -> BuzzLog.e(tag, throwable) })
        }
    }

    companion object {
        private const val KEY_POP_FREQUENCY_MIN_INTERVAL = "buzzad_pop_frequency_min_interval_min"
        private const val KEY_POP_FREQUENCY_MAX_INTERVAL = "buzzad_pop_frequency_max_interval_min"
        private const val KEY_POP_FREQUENCY_MIN_ADS_COUNT = "buzzad_pop_frequency_min_ads_count"
        private const val ENABLED_POP_PEDOMETER = "buzzad_pop_pedometer_available"
        private const val ENABLED_POP_POTTO = "buzzad_pop_potto_available"
        private const val KEY_POP_TUTORIAL_URL = "buzzad_pop_tutorial_url"
        private const val POP_PREVIEW_INTERVAL = "buzzad_pop_preview_interval_min"
        private const val KEY_POP_BASE_REWARD_MULTIPLIER = "buzzad_pop_base_reward_multiplier"
        private const val CUSTOM_PREVIEW_MESSAGE_ENABLED = "buzzad_pop_custom_preview_message_enabled"
        const val DEFAULT_PROMOTION_POP_FIRST_SHOW_THRESHOLD = 3L
        const val DEFAULT_PROMOTION_POP_SHOW_INTERVAL = 5L

        @Volatile
        private var sharedInstance: PopRemoteConfig? = null

        @JvmStatic
        fun getInstance(): PopRemoteConfig {
            // Creation runs under the companion's lock, so concurrent first callers get the same
            // instance.
            return synchronized(this) {
                sharedInstance ?: PopRemoteConfig().also { sharedInstance = it }
            }
        }

        @VisibleForTesting
        @JvmStatic
        fun setInstance(popRemoteConfig: PopRemoteConfig) {
            // Replaces the shared instance without taking the lock; later getInstance calls return
            // it.
            sharedInstance = popRemoteConfig
        }
    }
}
