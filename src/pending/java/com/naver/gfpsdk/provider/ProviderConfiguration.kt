/*
 * Base class for each ad provider, reporting its SDK version, provider type, how it initializes
 * and its current initialization state. It also hands out the adapter class for each ad format,
 * any of which may be null. providerData holds signal data, from which initPlaceId is derived.
 */
package com.naver.gfpsdk.provider

import android.content.Context

import com.naver.gfpsdk.internal.SignalProviderHolder

abstract class ProviderConfiguration {
    /**
     * Initialization states; NOT_SUPPORT_INITIALIZATION is a separate state from the three
     * progress states.
     */
    enum class InitializationStatus {
        NOT_INITIALIZE_YET,
        INITIALIZING,
        INITIALIZED,
        NOT_SUPPORT_INITIALIZATION
    }

    @get:JvmName("getProviderData")
    var providerData: SignalProviderHolder.SignalProvider? = null

    /**
     * A missing providerData, a missing id or a blank id all give null, so "  " becomes null.
     */
    val initPlaceId: String?
        get() = providerData?.initPlaceId?.ifBlank { null }

    abstract val sdkVersion: String?
    abstract val providerType: ProviderType
    /**
     * The listener is optional and defaults to null.
     */
    abstract fun initialize(context: Context, initializationListener: InitializationListener? = null)
    abstract fun getCurrentInitializationStatus(): InitializationStatus

    abstract fun getBannerAdAdapter(): Class<out GfpBannerAdAdapter>?
    abstract fun getInterstitialAdAdapter(): Class<out GfpInterstitialAdAdapter>?
    abstract fun getNativeSimpleAdAdapter(): Class<out GfpNativeSimpleAdAdapter>?
    abstract fun getRewardedAdAdapter(): Class<out GfpRewardedAdAdapter>?
    abstract fun getVideoAdAdapter(): Class<out GfpVideoAdAdapter>?
    abstract fun getNativeAdAdapter(): Class<out GfpNativeAdAdapter>?
    abstract fun getCombinedAdAdapter(): Class<out GfpCombinedAdAdapter>?

    interface InitializationListener {
        // Called when initialization completes successfully; failures come through
        // onInitializationFailed with a description.
        fun onInitializationSucceeded()

        /**
         * @param error A human-readable description of the error that occurred.
         */
        fun onInitializationFailed(error: String)
    }
}
