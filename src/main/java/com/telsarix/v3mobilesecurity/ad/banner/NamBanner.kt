/*
 * Acts as the mediation adapter for NAM banners. initialize brings up GfpSdk if it is not yet
 * initialized and then signals completion. loadBannerAd creates a NamBannerListener for each
 * request and starts its load. The version methods return fixed numbers to the mediation
 * framework.
 */
package com.telsarix.v3mobilesecurity.ad.banner

import android.content.Context
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.naver.gfpsdk.GfpSdk

class NamBanner : Adapter() {

    /**
     * Holds only the listener from the latest loadBannerAd call; each call replaces it.
     */
    private var loader: NamBannerListener? = null

    override fun getSDKVersionInfo(): VersionInfo {
        return VersionInfo(7, 4, 2)
    }

    override fun getVersionInfo(): VersionInfo {
        return VersionInfo(1, 0, 0)
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        list: MutableList<MediationConfiguration>,
    ) {
        if (!GfpSdk.isInitialized()) {
            VmdLogger.debug { "NamBanner initialize not init" }
            // Uses the application context and reports success once GfpSdk's callback fires,
            // whatever isSuccess says; the result is only logged.
            GfpSdk.initialize(context.applicationContext) { gfpSdkInitializationResult ->
                VmdLogger.debug { "NamBanner init result : ${gfpSdkInitializationResult.isSuccess}, msg : ${gfpSdkInitializationResult.message}" }
                initializationCompleteCallback.onInitializationSucceeded()
            }
        } else {
            // GfpSdk is already initialized, so completion is reported at once without a second
            // initialize call.
            initializationCompleteCallback.onInitializationSucceeded()
        }
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    ) {
        loader = NamBannerListener(adConfiguration, callback)
            .also {
                it.loadAd()
            }
    }
}
