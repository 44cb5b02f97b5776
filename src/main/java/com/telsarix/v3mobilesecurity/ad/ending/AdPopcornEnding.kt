/*
 * Wraps an AdPopcorn SSP interstitial as the end-of-flow ad and relays its events to a
 * SodaAdListener. initView initializes the SDK for the application context if needed, registers
 * the event callback and builds the interstitial. loadAd requests it for the END spot, and
 * showEndingAd shows it only after it reports loaded. onDestroy unregisters the callback, then
 * closes and destroys the ad.
 */
package com.telsarix.v3mobilesecurity.ad.ending

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup

import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener

import java.util.HashMap

class AdPopcornEnding : SodaEndingComponent() {

    private var adListener: IInterstitialEventCallbackListener? = null
    private var listener: SodaAdListener? = null
    private var adView: AdPopcornSSPInterstitialAd? = null

    /**
     * Returns null; the interstitial appears through showAd, not through a view handed to the
     * caller.
     */
    override fun getView() = null

    override fun initView(context: Context?) {
        context ?: return
        // The isInitialized check lets initView run more than once without initializing the SDK
        // again.
        if (!AdPopcornSSP.isInitialized(context.applicationContext)) {
            AdPopcornSSP.init(context.applicationContext)
        }

        adListener = object : IInterstitialEventCallbackListener {
            override fun OnInterstitialClicked() {}

            override fun OnInterstitialClosed(closedAction: Int) {
                // 1 and 5 report the ad as closed, 2 requests finishing
                when (closedAction) {
                    1, 5 -> {
                        VmdLogger.info { "AdPopcornEnding, initView, OnInterstitialClosed, ad close" }
                        listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_CLOSED)
                    }

                    2 -> {
                        VmdLogger.info { "AdPopcornEnding, initView, OnInterstitialClosed, request finish" }
                        listener?.onSodaAdCallback(AdUtils.SodaAdResult.REQUEST_FINISH)
                    }

                    else -> VmdLogger.debug { "AdPopcornEnding, initView, OnInterstitialClosed, unknown: $closedAction" }
                }
            }

            override fun OnInterstitialReceiveFailed(code: SSPErrorCode?) {
                VmdLogger.info { "AdPopcornEnding, initView, OnInterstitialReceiveFailed: ${code?.errorCode}" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
            }

            override fun OnInterstitialLoaded() {
                VmdLogger.info { "AdPopcornEnding, initView, OnInterstitialLoaded" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS)
            }

            override fun OnInterstitialOpened() {}

            // Open failures, opens and clicks are ignored, so a failure to open never reaches the
            // listener.
            override fun OnInterstitialOpenFailed(failedCode: SSPErrorCode?) {}
        }

        // Handed to the SDK as custom extras under the backgroundColor key.
        val customExt = HashMap<String, Any>()
        customExt["backgroundColor"] = Color.parseColor("#b3000000")

        // initView must run before loadAd; otherwise adView stays null and loadAd and showEndingAd
        // do nothing.
        adView = AdPopcornSSPInterstitialAd(context).apply {
            setPlacementAppKey("YOUR_ADPOPCORN_APP_KEY")
            setPlacementId("YOUR_ADPOPCORN_PLACEMENT_ID")
            setInterstitialEventCallbackListener(adListener)
            setCustomExtras(customExt)
        }

        VmdLogger.info { "AdPopcornEnding, initView, completed" }
    }

    override fun loadAd(context: Context?, type: AdUtils.SodaAdSpotType, parent: ViewGroup?) {
        if (type != AdUtils.SodaAdSpotType.END) {
            return
        }
        // The parent argument is unused; an already loaded ad is kept rather than requested again.
        if (adView?.isLoaded == true) {
            return
        }

        adView?.loadAd()
    }

    override fun showEndingAd() {
        // A call made before LOAD_SUCCESS does nothing.
        if (adView?.isLoaded == true) {
            adView?.showAd()
        }
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {
        listener = null

        // With listener already null and the callback removed, close events caused by
        // closeAPSSPInterstitialAd below report nothing.
        adView?.setInterstitialEventCallbackListener(null)
        adListener = null

        adView?.closeAPSSPInterstitialAd()
        adView?.destroy()

        adView = null
    }

    override fun setListener(listener: SodaAdListener?) {
        this.listener = listener
    }
}
