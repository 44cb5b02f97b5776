/*
 * Implements MediationConfig with a private constructor, so instances come only from create or
 * createDefault. create passes the timeouts and the enabled flag to the constructor, then sets the
 * click handler and copies the options into a new CopyOnWriteArraySet. The getters return stored
 * values under interface names: getExpireTime gives the load timeout, getTimeout the render
 * timeout, getRetryInterval the impression timeout, getStartTime the click timeout and
 * getTimestamp the state timeout.
 */
package com.naver.gfpsdk.internal

import ads.targeting.AdRequestBuilder
import ads.targeting.MediationConfig
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.IntentClickHandler
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType
import java.util.concurrent.CopyOnWriteArraySet

/**
 * [MediationConfig]의 기본 구현체. 내부적으로 사용하도록 하며, [MediationConfig]의 기본 구현체를 활용할 경우 [create] 또는 [createDefault] 메서드를 활용한다.
 */
internal class SdkConfigImpl private constructor(
    private val loadTimeoutMillis: Long = DEFAULT_LOAD_TIMEOUT_MILLIS,
    private val renderTimeoutMillis: Long = DEFAULT_RENDER_TIMEOUT_MILLIS,
    private val impressionTimeoutMillis: Long = DEFAULT_IMPRESSION_TIMEOUT_MILLIS,
    private val clickTimeoutMillis: Long = DEFAULT_CLICK_TIMEOUT_MILLIS,
    private val stateTimeoutMillis: Long = DEFAULT_STATE_TIMEOUT_MILLIS,
    private val enabled: Boolean = DEFAULT_ENABLED,
) : MediationConfig {
    /**
     * This is a var so that create can assign it after construction; createDefault leaves this
     * IntentClickHandler in place.
     */
    private var clickHandler: ClickHandler = IntentClickHandler()
    /**
     * create replaces this with its own copy, so later changes to the caller's set do not reach
     * this config.
     */
    private var providerOptions: Set<GfpProviderOptions> = CopyOnWriteArraySet()

    override fun getExpireTime(): Long = loadTimeoutMillis
    override fun getTimeout(): Long = renderTimeoutMillis
    override fun getRetryInterval(): Long = impressionTimeoutMillis
    override fun getStartTime(): Long = clickTimeoutMillis
    override fun getTimestamp(): Long = stateTimeoutMillis
    override fun isEnabled(): Boolean = enabled
    /**
     * Always false, whatever arguments the instance was created with.
     */
    override fun isMuted(): Boolean = false
    override fun getClickHandler(): ClickHandler = clickHandler
    /**
     * This and the next two getters return fixed literals that no constructor argument or factory
     * parameter can change.
     */
    override fun getSdkVersion(): String = "8.2.5"
    override fun getPlacementId(): String = "ExampleVendor"
    override fun getName(): String = "real"
    override fun getProviderOptionsSet(): Set<GfpProviderOptions> = providerOptions
    override fun getProviderOptions(type: ProviderType): GfpProviderOptions? {
        // Scans the set linearly in insertion order, so if two options report the same type, the
        // one added first wins; returns null when none match.
        return getProviderOptionsSet().firstOrNull { it.getProviderType() == type }
    }

    /**
     * Each call builds a new AdRequestBuilder around this config.
     */
    override fun getAdConfig(): AdRequestBuilder = AdRequestBuilder(this)

    companion object {
        // Every timeout default is 60_000 ms, which is one minute.
        const val DEFAULT_LOAD_TIMEOUT_MILLIS: Long = 60_000

        const val DEFAULT_RENDER_TIMEOUT_MILLIS: Long = 60_000
        const val DEFAULT_IMPRESSION_TIMEOUT_MILLIS: Long = 60_000
        const val DEFAULT_CLICK_TIMEOUT_MILLIS: Long = 60_000
        const val DEFAULT_STATE_TIMEOUT_MILLIS: Long = 60_000
        const val DEFAULT_ENABLED: Boolean = true

        @JvmStatic
        fun create(
            loadTimeoutMillis: Long = DEFAULT_LOAD_TIMEOUT_MILLIS,
            renderTimeoutMillis: Long = DEFAULT_RENDER_TIMEOUT_MILLIS,
            impressionTimeoutMillis: Long = DEFAULT_IMPRESSION_TIMEOUT_MILLIS,
            clickTimeoutMillis: Long = DEFAULT_CLICK_TIMEOUT_MILLIS,
            stateTimeoutMillis: Long = DEFAULT_STATE_TIMEOUT_MILLIS,
            clickHandler: ClickHandler = IntentClickHandler(),
            providerOptionsSet: Set<GfpProviderOptions> = emptySet(),
            enabled: Boolean = DEFAULT_ENABLED
        ): MediationConfig = SdkConfigImpl(
            loadTimeoutMillis,
            renderTimeoutMillis,
            impressionTimeoutMillis,
            clickTimeoutMillis,
            stateTimeoutMillis,
            enabled
        ).also {
            it.clickHandler = clickHandler
            // Copying into a new set stops this config from sharing the caller's collection;
            // entries that are equal collapse into one.
            it.providerOptions = CopyOnWriteArraySet<GfpProviderOptions>().apply { addAll(providerOptionsSet) }
        }

        // Uses every constructor default and keeps the field initializers, so the result has an
        // IntentClickHandler and an empty options set.
        @JvmStatic
        fun createDefault(): MediationConfig = SdkConfigImpl()
    }
}
