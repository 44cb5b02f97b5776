/*
 * Builds, once when the object loads, a set of provider configurations by reflectively creating
 * each class named by MediationProviderConfig, then derives per-format adapter class sets from it.
 * activeProviders starts as that full set and is narrowed by disableProviders. Initialization,
 * provider data assignment and RTB signal collection all work on the active set. Signal collection
 * hands each RTB configuration to a background call and blocks the calling worker thread on a
 * latch until all have answered or the timeout passes, then returns the signals gathered so far as
 * a Bundle.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.os.Bundle
import androidx.annotation.WorkerThread
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.util.BundleStore
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter
import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter
import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter
import com.naver.gfpsdk.mediation.GfpVideoAdAdapter
import com.naver.gfpsdk.mediation.Provider
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderType
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import com.naver.gfpsdk.mediation.SignalListener
import ads.services.NaverAdsLogger as AdsLogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal object AdProviderRegistry {

    private val LOG_TAG = AdProviderRegistry::class.java.simpleName
    const val SIGNAL_TIMEOUT_MS: Long = 5_000L

    @JvmField
    val PROVIDER_CONFIGURATIONS: Set<ProviderConfiguration> = ArrayList<ProviderConfiguration>().apply {
        // A name whose class cannot be loaded, cast or built through a no-argument constructor is
        // logged and skipped, so the set holds only configurations that were created.
        MediationProviderConfig.getClassNames().forEach { className ->
            try {
                @Suppress("UNCHECKED_CAST")
                val configurationClass = Class.forName(className) as Class<out ProviderConfiguration>
                add(configurationClass.getDeclaredConstructor().newInstance())
            } catch (e: Exception) {
                AdsLogger.warn(LOG_TAG, "Failed to instantiate a ProviderConfiguration. detail:${e.message}")
            }
        }
    }.toSet()

    /**
     * disableProviders always filters the full PROVIDER_CONFIGURATIONS, so each call replaces
     * earlier disabling rather than adding to it.
     */
    private var activeProviders: Set<ProviderConfiguration> = PROVIDER_CONFIGURATIONS

    /**
     * These sets read PROVIDER_CONFIGURATIONS, not activeProviders, so disabled providers'
     * adapters stay listed. They are declared after PROVIDER_CONFIGURATIONS so that it is already
     * filled when they initialize.
     */
    @JvmField
    val bannerAdapterClasses: Set<Class<out GfpBannerAdAdapter>> = getAdapterClasses { it.getBannerAdAdapter() }

    @JvmField
    val videoAdapterClasses: Set<Class<out GfpVideoAdAdapter>> = getAdapterClasses { it.getVideoAdAdapter() }

    @JvmField
    val nativeAdapterClasses: Set<Class<out GfpNativeAdAdapter>> = getAdapterClasses { it.getNativeAdAdapter() }

    @JvmField
    val combinedAdapterClasses: Set<Class<out GfpCombinedAdAdapter>> = getAdapterClasses { it.getCombinedAdAdapter() }

    @JvmField
    val nativeSimpleAdapterClasses: Set<Class<out GfpNativeSimpleAdAdapter>> =
        getAdapterClasses { it.getNativeSimpleAdAdapter() }

    @JvmField
    val rewardedAdapterClasses: Set<Class<out GfpRewardedAdAdapter>> = getAdapterClasses { it.getRewardedAdAdapter() }

    @JvmField
    val interstitialAdapterClasses: Set<Class<out GfpInterstitialAdAdapter>> =
        getAdapterClasses { it.getInterstitialAdAdapter() }

    private val initializeLock = Any()

    @JvmStatic
    @WorkerThread
    fun collectSignalsForAdapters(context: Context, adapterClasses: Set<Class<out GfpAdAdapter>>): Bundle {
        // Only RTB configurations whose checkAdapters accepts the requested classes take part. If
        // none match, the result is an empty Bundle without waiting.
        return activeProviders
            .filterIsInstance<RtbProviderConfiguration>()
            .filter { it.checkAdapters(adapterClasses) }
            .let { collectRtbSignals(context, it) }
    }

    @JvmStatic
    @WorkerThread
    fun collectRtbSignals(context: Context, rtbProviderConfigurations: List<RtbProviderConfiguration>): Bundle {
        val signalsBundle = BundleStore()
        if (rtbProviderConfigurations.isNotEmpty()) {
            // The count equals the number of configurations, and each callback counts down once on
            // success or failure. With three providers, the wait ends after three answers.
            val countDownLatch = CountDownLatch(rtbProviderConfigurations.size)
            rtbProviderConfigurations.forEach { rtbProviderConfiguration ->
                DeferredUtils.callInBackground {
                    rtbProviderConfiguration.collectSignals(context, object : SignalListener {
                        override fun onSuccess(signals: String) {
                            // Keys are the provider type name, so two configurations of the same
                            // type would overwrite each other's signals.
                            signalsBundle.putString(rtbProviderConfiguration.getProviderType().name, signals)
                            countDownLatch.countDown()
                        }

                        override fun onFailure(error: String) {
                            AdsLogger.warn(LOG_TAG, "Failed to get signals: $error")
                            countDownLatch.countDown()
                        }
                    })
                }
            }
            // Wait for every provider to answer, at most the signal timeout
            countDownLatch.await(SIGNAL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        }
        // The await result is not checked, so a timeout is treated like completion. Only signals
        // stored before this point are included, and later callbacks count down a latch no one
        // waits on.
        return signalsBundle.toBundle()
    }

    @JvmStatic
    fun initializeProviders(context: Context) {
        // Only initializeProviders takes this lock, so concurrent initialization calls run one
        // after another.
        synchronized(initializeLock) {
            activeProviders.forEach { config -> config.initialize(context) }
        }
    }

    @JvmStatic
    fun disableProviders(disabledProviders: Collection<ProviderType>) {
        activeProviders = PROVIDER_CONFIGURATIONS.filter { it.getProviderType() !in disabledProviders }.toSet()
        disabledProviders.forEach { providerType -> AdsLogger.info(LOG_TAG, "AP is disabled: $providerType") }
    }

    @JvmStatic
    fun setProviderData(providers: List<InitializationResponse.Provider>) {
        // Each response goes to the first active configuration with the same provider type.
        // Responses for disabled or unknown types are dropped, so disabling first changes which
        // configurations receive data.
        providers.forEach { provider ->
            activeProviders.firstOrNull { provider.getProviderType() == it.getProviderType() }
                ?.providerData = provider
        }
    }

    fun getProvider(clazz: Class<out GfpAdAdapter>): Provider? {
        return readProviderAnnotation(clazz)
    }

    fun getProviderConfigurations(): Set<ProviderConfiguration> = activeProviders

    private fun <T : GfpAdAdapter> getAdapterClasses(selector: (ProviderConfiguration) -> Class<out T>?): Set<Class<out T>> {
        // A class is kept only if the selector returns it and it carries a Provider annotation.
        return PROVIDER_CONFIGURATIONS
            .mapNotNull(selector)
            .filter { clazz -> getProvider(clazz) != null }
            .toSet()
    }

    fun readProviderAnnotation(clx: Class<out GfpAdAdapter>): Provider? {
        // Both a missing annotation (getAnnotation returns null) and a reflection exception, which
        // is logged, give null.
        return runCatching { clx.getAnnotation(Provider::class.java) }
            .onFailure { AdsLogger.warn(LOG_TAG, "Failed to get an Adapter's Provider. detail: ${it.message}") }
            .getOrNull()
    }

}
