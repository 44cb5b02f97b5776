/*
 * Acts as an AdMob mediation adapter that serves banners from the Fennera SDK. AdMob calls
 * initialize first, which creates a Fennera SDK instance only when FenneraSDK.get finds none. It
 * then calls loadBannerAd for each banner request. That hands the ad configuration and AdMob
 * callback to a new FenneraBannerListener, which runs the load and reports the result. Both
 * version getters return 1.0.0 from the same constants.
 */
package com.telsarix.v3mobilesecurity.ad.banner

import android.content.Context
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.fennera.sdk.FenneraSDK

/**
 * AdMob mediation adapter that serves Fennera banners.
 */
class FenneraBanner : Adapter() {

    private val VERSION_MAJOR = 1
    private val VERSION_MINOR = 0
    private val VERSION_MICRO = 0

    /**
     * Holds the listener for the most recent request only; each loadBannerAd replaces it.
     */
    private var loader: FenneraBannerListener? = null


    override fun getSDKVersionInfo(): VersionInfo {
        return VersionInfo(VERSION_MAJOR, VERSION_MINOR, VERSION_MICRO)
    }

    override fun getVersionInfo(): VersionInfo {
        return VersionInfo(VERSION_MAJOR, VERSION_MINOR, VERSION_MICRO)
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        list: MutableList<MediationConfiguration>,
    ) {
        // Creates the Fennera SDK instance only if none exists yet. Success is always reported to
        // the callback.
        if (FenneraSDK.get(context) == null) {
            // Create an instance of the class.
            FenneraSDK(context, "YOUR_FENNERA_MEDIA_CODE")
        }
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    ) {
        // A fresh listener per request carries that request's configuration and callback, so an
        // earlier request's callback is not reused.
        loader = FenneraBannerListener(adConfiguration, callback)
        loader?.loadAd()
    }
}
