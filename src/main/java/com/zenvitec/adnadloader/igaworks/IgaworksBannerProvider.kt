package com.zenvitec.adnadloader.igaworks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener

/**
 * Shows one AdPopcorn SSP banner per bind in the media container and forwards its events to the
 * binder's listener.
 */
class IgaworksBannerProvider(
    private val adLoadData: AdnAdLoadData
) : SdkBannerProvider {

    private var bannerAd: AdPopcornSSPBannerAd? = null

    override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
        showMediaContainer(viewBinder.containerView, viewBinder.mediaViewContainer)
        viewBinder.mediaViewContainer.removeAllViews()
        bannerAd?.stopAd()
        bannerAd = AdPopcornSSPBannerAd(context).also { banner ->
            viewBinder.mediaViewContainer.addView(banner)
            banner.setPlacementId(adLoadData.placementId)
            banner.setBannerEventCallbackListener(object : IBannerEventCallbackListener {
                override fun OnBannerAdReceiveSuccess() {
                    viewBinder.bannerAdEventListener?.onAdLoaded()
                }

                override fun OnBannerAdReceiveFailed(errorCode: SSPErrorCode) {
                    viewBinder.bannerAdEventListener?.onAdFailed(
                        IllegalStateException("IgaworksBannerProvider ${errorCode.errorCode}: ${errorCode.errorMessage}")
                    )
                }

                override fun OnBannerAdClicked() {
                    viewBinder.bannerAdEventListener?.onAdClicked()
                }
            })
            banner.loadAd()
        }
    }

    override fun onResume() {
        bannerAd?.onResume()
    }

    override fun onPause() {
        bannerAd?.onPause()
    }

    override fun onDestroy() {
        bannerAd?.stopAd()
        bannerAd = null
    }
}

/**
 * Hides everything under the container except the chain of views leading to the media container.
 */
internal fun showMediaContainer(containerView: ViewGroup, mediaViewContainer: ViewGroup) {
    fun hideViews(viewGroup: ViewGroup) {
        (0 until viewGroup.childCount).forEach {
            viewGroup.getChildAt(it).apply {
                visibility = View.GONE
                if (this is ViewGroup) hideViews(this)
            }
        }
    }
    hideViews(containerView)
    var currentView: View? = mediaViewContainer
    while (currentView != null) {
        currentView.visibility = View.VISIBLE
        currentView = currentView.parent as? View
    }
}
