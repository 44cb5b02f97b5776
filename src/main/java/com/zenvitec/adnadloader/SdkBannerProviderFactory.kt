/*
 * Maps an ad network type to its banner provider. A provider is created only when
 * SdkIntegrationChecker confirms that network's SDK is present and allowed on the running API
 * level.
 */
package com.zenvitec.adnadloader

import com.zenvitec.adnadloader.adfit.AdFitBannerProvider
import com.zenvitec.adnadloader.five.FiveBannerProvider
import com.zenvitec.adnadloader.igaworks.IgaworksBannerProvider
import com.zenvitec.adnadloader.igaworks.IgaworksNativeBannerProvider
import com.zenvitec.lib.BuzzLog

/**
 * SdkBannerProvider를 생성. integration이 완료되지 않은 SDK는 생성할 수 없다.
 */
class SdkBannerProviderFactory {

    /**
     * Returns null in three cases: the type has no branch here, the integration check returns
     * false, or the provider constructor throws an Exception. Such an exception is logged rather
     * than propagated.
     */
    fun create(adnAdLoadData: AdnAdLoadData): SdkBannerProvider? {
        // A new checker is made on each call. The checks keep no per-instance state, and the
        // API-level set they read lives in the checker's companion.
        val checker = SdkIntegrationChecker()
        var result: SdkBannerProvider? = null
        try {
            when (adnAdLoadData.type) {
                AdnAdLoadData.AdnNetwork.ADFIT_BANNER -> {
                    if (checker.hasAdFitBannerIntegrated()) {
                        result = AdFitBannerProvider(adnAdLoadData)
                    }
                }
                AdnAdLoadData.AdnNetwork.FIVE_BANNER -> {
                    if (checker.hasFiveBannerIntegrated()) {
                        result = FiveBannerProvider(adnAdLoadData)
                    }
                }
                AdnAdLoadData.AdnNetwork.IGAWORKS_BANNER -> {
                    if (checker.hasIgaworksBannerIntegrated()) {
                        result = IgaworksBannerProvider(adnAdLoadData)
                    }
                }
                AdnAdLoadData.AdnNetwork.IGAWORKS_NATIVE -> {
                    if (checker.hasIgaworksNativeIntegrated()) {
                        result = IgaworksNativeBannerProvider(adnAdLoadData)
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            BuzzLog.e("SdkBannerProviderFactory", "Failed to create SdkBannerProvider", e)
        }
        // Stays null unless a branch assigned a provider before any exception was thrown.
        return result
    }

    companion object
}
