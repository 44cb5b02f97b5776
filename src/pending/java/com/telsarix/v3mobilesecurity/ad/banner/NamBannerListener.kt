package com.telsarix.v3mobilesecurity.ad.banner

import android.view.View
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.naver.gfpsdk.E_2
import com.naver.gfpsdk.F_2
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.H_2
import com.naver.gfpsdk.f_2
import com.naver.gfpsdk.l_2
import com.naver.gfpsdk.o_2

class NamBannerListener(
    private val mediationBannerAdConfiguration: MediationBannerAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
) : l_2(), MediationBannerAd {

    private var bannerAdCallback: MediationBannerAdCallback? = null

    /**
     * Assigned only in loadAd, so getView before loadAd throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBannerView: H_2

    override fun getView(): View {
        return mBannerView
    }

    fun loadAd() {
        // A missing key reads as 0 and lands in the FLUID branch; only values outside 0 to 2 get
        // FLUID_HEIGHT.
        val spotSize = mediationBannerAdConfiguration.mediationExtras.getInt("EXTRA_SPOT_SIZE")

        // Known spot sizes use a fluid layout, anything else a fluid height
        val namSpotSize = when (spotSize) {
            0, 1, 2 -> o_2.FLUID
            else -> o_2.FLUID_HEIGHT
        }

        // Falls back to a default ad unit when the server sends none
        val namAdUnitId = mediationBannerAdConfiguration.serverParameters.getString("parameter") ?: "YOUR_NAM_AD_UNIT_ID"

        val params = f_2.a_2().r(namAdUnitId).d()
        val options = F_2.b_2()
            .f(namSpotSize)
            .c()
        val context = mediationBannerAdConfiguration.context

        mBannerView = H_2(context, params).apply {
            setBannerAdOptions(options)
        }

        VmdLogger.debug { "NamBannerListener, loadAd, NamBanner loaded request, spotSize: $spotSize, Nam size : $namSpotSize" }

        // The listener is attached before the request starts so no load result is missed.
        mBannerView.setAdListener(this)
        mBannerView.loadAd()
    }

    override fun onAdClicked(view: E_2?) {
        super.onAdClicked(view)
        bannerAdCallback?.onAdOpened()
        bannerAdCallback?.onAdLeftApplication()
        bannerAdCallback?.reportAdClicked()
        VmdLogger.debug { "NamBannerListener, onAdClicked" }
    }

    override fun onAdLoaded(view: E_2?) {
        super.onAdLoaded(view)
        // onSuccess hands back the event callback; clicks before this point find it null and are
        // not reported.
        bannerAdCallback = mediationAdLoadCallback.onSuccess(this)
        bannerAdCallback?.reportAdImpression()
        VmdLogger.debug { "NamBannerListener, onAdLoaded" }
    }

    override fun onAdSizeChanged(view: E_2?) {
        super.onAdSizeChanged(view)
        VmdLogger.debug {
            // The view may be null, in which case all three values log as "null".
            val isFluidWidth = view?.getBannerAdSize()?.c()
            val width = view?.getBannerAdSize()?.b()
            val height = view?.getBannerAdSize()?.a()

            "NamBannerListener, onAdSizeChanged, isFluidWidth: $isFluidWidth, width: $width, height: $height"
        }
    }

    override fun onError(
        view: E_2?,
        error: GfpError?,
    ) {
        super.onError(view, error)

        // With a null error every part is null, so the message reads "null, null, null, null".
        val code = error?.i()
        val subCode = error?.l()
        val msg = error?.k()
        val type = error?.m()?.name

        val namErrorMsg = "$code, $subCode, $msg, $type"

        VmdLogger.debug { "NamBannerListener, onError, NamBanner onError: $namErrorMsg" }

        // The code falls back to -1 when the error is null; the message carries all four parts
        // joined by commas.
        mediationAdLoadCallback.onFailure(AdError(error?.i() ?: -1, namErrorMsg, "Nam"))
        bannerAdCallback?.onAdClosed()
    }
}
