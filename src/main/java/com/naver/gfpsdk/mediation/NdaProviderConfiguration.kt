/*
 * Tells the mediation layer which adapter classes handle NDA ads. Banner, normal native, simple
 * native and rewarded ads each have an adapter, while interstitial, combined and video return
 * null. Initialization needs no work: initialize reports success at once, and the status getter
 * reports that initialization is not supported. No SDK version is given.
 */
package com.naver.gfpsdk.mediation

import android.content.Context

class NdaProviderConfiguration : ProviderConfiguration() {
    override fun getProviderType(): ProviderType {
        return ProviderType.NDA
    }

    override fun getBannerAdAdapter(): Class<out GfpBannerAdAdapter> {
        return NdaBannerAdapter::class.java
    }

    override fun getNativeAdAdapter(): Class<out GfpNativeAdAdapter> {
        return NdaNativeNormalAdapter::class.java
    }

    override fun getNativeSimpleAdAdapter(): Class<out GfpNativeSimpleAdAdapter> {
        return NdaNativeSimpleAdapter::class.java
    }

    override fun getRewardedAdAdapter(): Class<out GfpRewardedAdAdapter> {
        return NdaRewardedAdapter::class.java
    }

    override fun getInterstitialAdAdapter(): Class<out GfpInterstitialAdAdapter>? {
        return null
    }

    override fun getCombinedAdAdapter(): Class<out GfpCombinedAdAdapter>? {
        return null
    }

    /**
     * Calls the listener synchronously and never reports failure; a null listener makes this a
     * no-op.
     */
    override fun initialize(context: Context, listener: InitializationListener?) {
        listener?.onInitializationSucceeded()
    }

    /**
     * Fixed value, whether or not initialize has been called.
     */
    override fun getCurrentInitializationStatus(): InitializationStatus {
        return InitializationStatus.NOT_SUPPORT_INITIALIZATION
    }

    override fun getVideoAdAdapter(): Class<out GfpVideoAdAdapter>? {
        return null
    }

    override fun getSdkVersion(): String? {
        return null
    }

    companion object {
        private val sLogTag: String = NdaProviderConfiguration::class.java.getSimpleName()
    }
}
