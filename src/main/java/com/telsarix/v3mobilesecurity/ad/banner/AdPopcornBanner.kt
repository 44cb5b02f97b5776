package com.telsarix.v3mobilesecurity.ad.banner

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.igaworks.ssp.AdPopcornSSP

/**
 * AdMob mediation adapter for AdPopcorn banners; AdmobBannerComponent hands it the spot size as
 * network extras. The AdPopcorn SDK has no banner view here, so a load reports no fill.
 */
class AdPopcornBanner : Adapter() {

    override fun getSDKVersionInfo(): VersionInfo = VersionInfo(1, 0, 0)

    override fun getVersionInfo(): VersionInfo = VersionInfo(1, 0, 0)

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        list: MutableList<MediationConfiguration>,
    ) {
        if (!AdPopcornSSP.isInitialized(context)) {
            AdPopcornSSP.init(context)
        }
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    ) {
        callback.onFailure(AdError(3, "No fill", "AdPopcornBanner"))
    }
}
