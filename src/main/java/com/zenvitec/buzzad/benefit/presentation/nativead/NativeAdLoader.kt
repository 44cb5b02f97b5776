package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.ApiException

/** Loads one native ad of a unit from the reward server; the listener hears on the main thread. */
class NativeAdLoader(private val unitId: String) {

    interface OnAdLoadedListener {
        fun onAdLoaded(nativeAd: NativeAd)
        fun onLoadError(error: AdError)
    }

    private val adsLoader = AdsLoader(unitId)

    @JvmOverloads
    fun loadAd(listener: OnAdLoadedListener, isRefresh: Boolean = false) {
        val config = AdRequestConfig.Builder().count(1).refresh(isRefresh).build()
        adsLoader.load(object : AdsLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(ads: Collection<Ad>) {
                val ad = ads.firstOrNull()
                if (ad == null) {
                    listener.onLoadError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                } else {
                    listener.onAdLoaded(NativeAd.fromAd(ad, unitId))
                }
            }

            override fun onError(exception: AdError) = listener.onLoadError(exception)
        }, config)
    }
}
