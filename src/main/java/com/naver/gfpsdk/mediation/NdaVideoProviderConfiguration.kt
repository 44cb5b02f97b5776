package com.naver.gfpsdk.mediation

import android.content.Context

/**
 * The NDA video provider, which the registry creates by its name (MediationProviderConfig): it
 * serves the in-stream video ad through NdaVideoAdapter and no other kind of ad.
 */
class NdaVideoProviderConfiguration : ProviderConfiguration() {
    override fun getProviderType(): ProviderType = ProviderType.NDA_VIDEO

    override fun getSdkVersion(): String? = null

    override fun getBannerAdAdapter(): Class<out GfpBannerAdAdapter>? = null

    override fun getInterstitialAdAdapter(): Class<out GfpInterstitialAdAdapter>? = null

    override fun getNativeAdAdapter(): Class<out GfpNativeAdAdapter>? = null

    override fun getNativeSimpleAdAdapter(): Class<out GfpNativeSimpleAdAdapter>? = null

    override fun getVideoAdAdapter(): Class<out GfpVideoAdAdapter> = NdaVideoAdapter::class.java

    override fun getRewardedAdAdapter(): Class<out GfpRewardedAdAdapter>? = null

    override fun getCombinedAdAdapter(): Class<out GfpCombinedAdAdapter>? = null

    override fun getCurrentInitializationStatus(): InitializationStatus = InitializationStatus.NOT_SUPPORT_INITIALIZATION

    /** Nothing to set up: success is reported at once. */
    override fun initialize(context: Context, listener: InitializationListener?) {
        listener?.onInitializationSucceeded()
    }
}
