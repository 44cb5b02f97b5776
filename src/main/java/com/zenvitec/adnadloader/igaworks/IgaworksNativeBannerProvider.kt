package com.zenvitec.adnadloader.igaworks

import android.content.Context
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener

/**
 * Shows one AdPopcorn SSP native ad per bind in the media container and forwards its events to the
 * binder's listener.
 */
class IgaworksNativeBannerProvider(
    private val adLoadData: AdnAdLoadData
) : SdkBannerProvider {

    private var nativeAd: AdPopcornSSPNativeAd? = null

    override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
        showMediaContainer(viewBinder.containerView, viewBinder.mediaViewContainer)
        viewBinder.mediaViewContainer.removeAllViews()
        nativeAd?.destroy()
        nativeAd = AdPopcornSSPNativeAd(context).also { ad ->
            viewBinder.mediaViewContainer.addView(ad)
            ad.setPlacementId(adLoadData.placementId)
            ad.setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
                override fun onNativeAdLoadSuccess() {
                    viewBinder.bannerAdEventListener?.onAdLoaded()
                }

                override fun onNativeAdLoadFailed(errorCode: SSPErrorCode) {
                    viewBinder.bannerAdEventListener?.onAdFailed(
                        IllegalStateException("IgaworksNativeBannerProvider ${errorCode.errorCode}: ${errorCode.errorMessage}")
                    )
                }

                override fun onImpression() {}

                override fun onClicked() {
                    viewBinder.bannerAdEventListener?.onAdClicked()
                }

                override fun onAdHidden() {}
            })
            ad.loadAd()
        }
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
    }
}
