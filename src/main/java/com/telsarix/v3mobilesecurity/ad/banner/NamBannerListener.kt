/*
 * Wraps a NAM BannerAd as a Google mediation banner. loadAd turns the mediation extras and server
 * parameters into an ad param and size options, creates the banner and loads it with this object
 * as listener. NAM's listener callbacks then drive the mediation side. onAdLoaded hands this
 * object to onSuccess and keeps the returned callback, onError reports failure, and clicks are
 * forwarded through the kept callback.
 */
package com.telsarix.v3mobilesecurity.ad.banner

import android.view.View
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdRequestOptions
import com.naver.gfpsdk.BannerAd
import com.naver.gfpsdk.BannerAdView
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.LayoutType
import com.naver.gfpsdk.SimpleAdListener

class NamBannerListener(
    private val mediationBannerAdConfiguration: MediationBannerAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
) : SimpleAdListener(), MediationBannerAd {

    private var bannerAdCallback: MediationBannerAdCallback? = null

    /**
     * Assigned in loadAd; getView before that throws because the property is lateinit.
     */
    private lateinit var mBannerView: BannerAd

    override fun getView(): View {
        return mBannerView
    }

    fun loadAd() {
        // An absent extra reads as 0 and maps to FLUID; a value such as 3 maps to FLUID_HEIGHT.
        val spotSize = mediationBannerAdConfiguration.mediationExtras.getInt("EXTRA_SPOT_SIZE")

        // Known spot sizes use a fluid layout, anything else a fluid height
        val namSpotSize = when (spotSize) {
            0, 1, 2 -> LayoutType.FLUID
            else -> LayoutType.FLUID_HEIGHT
        }

        // Falls back to a default ad unit when the server sends none
        val namAdUnitId = mediationBannerAdConfiguration.serverParameters.getString("parameter") ?: "YOUR_NAM_AD_UNIT_ID"

        val params = AdParam.Builder().withAdUnitId(namAdUnitId).build()
        val options = AdRequestOptions.AdRequestOptionsBuilder()
            .setSizeMode(namSpotSize)
            .build()
        val context = mediationBannerAdConfiguration.context

        // The size options are applied before the listener is set and the load starts.
        mBannerView = BannerAd(context, params).apply {
            setBannerAdOptions(options)
        }

        VmdLogger.debug { "NamBannerListener, loadAd, NamBanner loaded request, spotSize: $spotSize, Nam size : $namSpotSize" }

        mBannerView.setAdListener(this)
        mBannerView.loadAd()
    }

    override fun onAdClicked(view: BannerAdView?) {
        // Each override calls the SimpleAdListener base first, then forwards to the mediation
        // callback.
        super.onAdClicked(view)
        bannerAdCallback?.onAdOpened()
        bannerAdCallback?.onAdLeftApplication()
        bannerAdCallback?.reportAdClicked()
        VmdLogger.debug { "NamBannerListener, onAdClicked" }
    }

    override fun onAdLoaded(view: BannerAdView?) {
        super.onAdLoaded(view)
        // The returned callback is kept so that later clicks are reported; an impression is
        // reported right after the load.
        bannerAdCallback = mediationAdLoadCallback.onSuccess(this)
        bannerAdCallback?.reportAdImpression()
        VmdLogger.debug { "NamBannerListener, onAdLoaded" }
    }

    override fun onAdSizeChanged(view: BannerAdView?) {
        super.onAdSizeChanged(view)
        VmdLogger.debug {
            // The size is read three times from the view; each value is null when the view or its
            // size is null.
            val isFluidWidth = view?.getBannerAdSize()?.isFluid
            val width = view?.getBannerAdSize()?.width
            val height = view?.getBannerAdSize()?.height

            "NamBannerListener, onAdSizeChanged, isFluidWidth: $isFluidWidth, width: $width, height: $height"
        }
    }

    override fun onError(
        view: BannerAdView?,
        error: GfpError?,
    ) {
        super.onError(view, error)

        // Each field is null when error is null, so the combined message then reads null, null,
        // null, null.
        val code = error?.errorCode
        val subCode = error?.errorSubCode
        val msg = error?.errorMessage
        val type = error?.errorType?.name

        val namErrorMsg = "$code, $subCode, $msg, $type"

        VmdLogger.debug { "NamBannerListener, onError, NamBanner onError: $namErrorMsg" }

        // Falls back to code -1 when the error is missing.
        mediationAdLoadCallback.onFailure(AdError(error?.errorCode ?: -1, namErrorMsg, "Nam"))
        // bannerAdCallback is only non-null if an earlier load on this object succeeded.
        bannerAdCallback?.onAdClosed()
    }
}
