/*
 * Registers the NDA provider with the SDK by naming which adapter class serves each ad format.
 * Banner, native, native simple and rewarded formats have NDA adapters. Video, interstitial and
 * combined formats return null here. No SDK version is reported, and initialization is described
 * as unsupported even though initialize still answers its listener.
 */
package com.naver.gfpsdk.provider

import android.content.Context

internal class NdaProviderConfiguration : ProviderConfiguration() {

    companion object {
        private val TAG = NdaProviderConfiguration::class.java.simpleName
    }

    override val sdkVersion: String?
        get() = null
    override val bannerAdAdapter: Class<out GfpBannerAdAdapter>
        get() = NdaBannerAdapter::class.java
    override val nativeAdAdapter: Class<out GfpNativeAdAdapter>
        get() = NdaNativeNormalAdapter::class.java
    override val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>
        get() = NdaNativeSimpleAdapter::class.java
    override val videoAdAdapter: Class<out GfpVideoAdAdapter>?
        get() = null
    override val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>?
        get() = null
    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter>
        get() = NdaRewardedAdapter::class.java
    override val combinedAdAdapter: Class<out GfpCombinedAdAdapter>?
        get() = null
    override val providerType: ProviderType
        get() = ProviderType.NDA
    /**
     * Reported as not supporting initialization, independently of whether initialize has been
     * called.
     */
    override val currentInitializationStatus: InitializationStatus
        get() = InitializationStatus.NOT_SUPPORT_INITIALIZATION

    override fun initialize(
        context: Context,
        initializationListener: InitializationListener?
    ) {
        // Succeeds at once without using the context; a null listener makes this call do nothing.
        initializationListener?.onInitializationSucceeded()
    }
}
