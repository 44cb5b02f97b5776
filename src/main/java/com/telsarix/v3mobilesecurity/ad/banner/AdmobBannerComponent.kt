/*
 * Shows an adaptive AdMob banner and reports its events to a SodaAdListener. loadAd initializes
 * MobileAds when initView has not already done so, then loads in the completion callback. load
 * builds the AdView only once, sizing it from the container width and taking the unit id from
 * AdUtils. Every call builds a new AdRequest whose network extras carry the spot size code for the
 * FenneraBanner and AdPopcornBanner adapters. onDestroy drops the view, so the next load builds a
 * fresh one and recomputes its size.
 */
package com.telsarix.v3mobilesecurity.ad.banner

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdComponent
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus

class AdmobBannerComponent: SodaAdComponent() {
    private var adView: AdView? = null
    private var listener: SodaAdListener? = null

    /**
     * Set as soon as initialization is started, not when it finishes.
     */
    private var initComplete = false

    /**
     * Width arrives in pixels and is turned into dp for AdSize. For example, a group width of 0 on
     * a 1080 px screen with density 2.625 gives 1080 / 2.625 = 411.43, truncated to 411 dp.
     */
    private fun getAdSize(context: Context, type: AdUtils.SodaAdSpotType, width: Int?): AdSize {
        // group?.width is 0 before layout, so a null or zero width both fall back to the full
        // screen width.
        val adWidth = width?.toFloat()?:0f

        var newAdWidth = adWidth
        if(adWidth == 0f) {
            newAdWidth = context.resources.displayMetrics.widthPixels.toFloat()
        }

        val adWidthPixels = newAdWidth.toInt()
        val density = context.resources.displayMetrics.density
        val adLocalWidth = (adWidthPixels / density).toInt()
        val adSize: AdSize
        // 1: inline large banner, 2: inline video banner, otherwise anchored banner
        when(AdUtils.BannerSize[type.ordinal]) {
            1 -> {
                VmdLogger.debug { "AdmobBannerComponent, load inline large: $adLocalWidth" }
                // The second argument is the maximum height in dp for the inline adaptive banner.
                adSize = AdSize.getInlineAdaptiveBannerAdSize(adLocalWidth, 100)
            }
            2 -> {
                VmdLogger.debug { "AdmobBannerComponent, load inline video: $adLocalWidth" }
                adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adLocalWidth)
            }
            else -> {
                VmdLogger.debug { "AdmobBannerComponent, load anchored default: $adLocalWidth" }
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adLocalWidth)
            }
        }
        return adSize
    }

    /**
     * Forwards load results, clicks and impressions as SodaAdResult values; each super call runs
     * first.
     */
    private fun getAdmobListener() = object : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            VmdLogger.debug { "AdmobBannerComponent, onAdFailedToLoad: ${error.code}, ${error.responseInfo?.responseId}, ${error.message}\n $error" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            VmdLogger.debug { "AdmobBannerComponent, onAdLoaded" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS)
        }

        override fun onAdClicked() {
            super.onAdClicked()
            VmdLogger.debug { "AdmobBannerComponent, onAdClicked" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_CLICKED)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            VmdLogger.debug { "AdmobBannerComponent, Impression height: ${adView?.height}" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_IMPRESSION)
        }
    }

    private fun logAdapterStatuses(initializationStatus: InitializationStatus) {
        val statusMap = initializationStatus.adapterStatusMap
        for (adapterClass in statusMap.keys) {
            val status = statusMap[adapterClass]
            VmdLogger.debug { "AdmobBannerComponent, initView, admob Adapter name: $adapterClass, Desc: ${status?.description}" }
        }
    }

    private fun load(context: Context, type: AdUtils.SodaAdSpotType, group: ViewGroup?) {
        val bundle = Bundle()
        // The spot size code goes to the FenneraBanner and AdPopcornBanner mediation adapters as
        // network extras. It is rebuilt on every request.
        bundle.putInt("EXTRA_SPOT_SIZE", AdUtils.BannerSize[type.ordinal])

        // Size, unit id and listener are fixed at creation. Later calls with another spot type
        // change only the extras bundle, not the size or unit.
        if(adView == null) {
            adView = AdView(context)

            val adSize = getAdSize(context, type, group?.width)

            adView?.apply {
                setAdSize(adSize)
                adUnitId = AdUtils().getBannerSpotKey(context, type)
                adListener = getAdmobListener()
            }
        }
        // Both adapter classes receive the same bundle, so whichever one mediation picks gets the
        // spot size code.
        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(FenneraBanner::class.java, bundle)
            .addNetworkExtrasBundle(AdPopcornBanner::class.java, bundle)
            .build()
        adView?.loadAd(adRequest)
        VmdLogger.debug { "AdmobBannerComponent, request load: ${com.telsarix.v3mobilesecurity.ad.AdUtils.BannerSize[type.ordinal]}" }

    }

    override fun getView(): View? {
        return adView
    }

    override fun initView(context: Context?) {
        // Calls initialize without waiting for it; loadAd after this goes straight to load because
        // initComplete is already true.
        if(context == null) return
        if(initComplete.not()) {
            MobileAds.initialize(context)
            initComplete = true
        }
    }

    override fun loadAd(context: Context?, type: AdUtils.SodaAdSpotType, group: ViewGroup?) {
        if(context == null) return
        if(initComplete) {
            load(context, type, group)
        } else {
            // Loads only once initialization completes, but initComplete is not set here, so each
            // such call starts initialization again.
            MobileAds.initialize(context) {
                load(context, type, group)
            }
        }
    }

    override fun onDestroy() {
        adView?.destroy()
        // Clearing the field makes the next load create, size and configure a new AdView.
        adView = null
    }

    /**
     * Pause and resume are forwarded so the AdView can stop and restart its activity with the host
     * screen.
     */
    override fun onPause() {
        adView?.pause()
    }

    override fun onResume() {
        adView?.resume()
    }

    override fun setListener(listener: SodaAdListener?) {
        this.listener = listener

    }
}
