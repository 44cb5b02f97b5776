/*
 * Shows an AdFit banner inside the layout held by an AdnBannerViewBinder and passes the SDK's
 * load, failure and click callbacks on to the binder's banner listener. bind first hides every
 * view under containerView and then re-shows only the chain from mediaViewContainer up through its
 * ancestors. It then inflates a new BannerAdView into that container and starts the load with the
 * placement id as the client id. The latest banner is held only through a weak reference, and
 * onResume, onPause and onDestroy act on it through that reference, so they do nothing before the
 * first bind or after the view is collected.
 */
package com.zenvitec.adnadloader.adfit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.R
import com.zenvitec.adnadloader.SdkBannerProvider
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView
import java.io.IOException
import java.lang.ref.WeakReference

class AdFitBannerProvider(
    private val adLoadData: AdnAdLoadData
) : SdkBannerProvider {

    /**
     * Starts empty, so lifecycle calls made before the first bind do nothing; each bind replaces
     * it with the newly inflated banner.
     */
    private var bannerAdView: WeakReference<BannerAdView?> = WeakReference(null)

    // Maps AdFit SDK error codes to exceptions
    private fun toLoadException(errorCode: Int): Exception {
        // For example, 202 becomes an IOException while the other listed codes become
        // IllegalStateException; any code not listed falls through to a plain Exception that keeps
        // the number in its message.
        return when (errorCode) {
            301 -> IllegalStateException("Received invalid data type: $errorCode")
            302 -> IllegalStateException("No Fill: $errorCode")
            202 -> IOException("Failed to request ad due to network problem: $errorCode")
            501 -> IllegalStateException("Failed to load ads: $errorCode")
            601 -> IllegalStateException("Unknown error has occurred in the SDK: $errorCode")
            else -> Exception("Unknown Error: $errorCode")
        }
    }

    /**
     * Recurses depth-first, so grandchildren and deeper views are hidden as well, not only direct
     * children.
     */
    private fun hideViews(viewGroup: ViewGroup) {
        (0 until viewGroup.childCount).forEach {
            val childView = viewGroup.getChildAt(it)
            childView.visibility = View.GONE
            if (childView is ViewGroup) {
                hideViews(childView)
            }
        }
    }

    private fun showMediaContainer(viewBinder: AdnBannerViewBinder) {
        hideViews(viewBinder.containerView)
        // Walks up the parent chain and makes each view visible, undoing hideViews for just this
        // path; for example, if the media container sits in a LinearLayout inside containerView,
        // all three become VISIBLE and their siblings stay GONE.
        var currentView: View? = viewBinder.mediaViewContainer
        while (currentView != null) {
            currentView.visibility = View.VISIBLE
            currentView = (currentView.parent as? View)
        }
    }

    override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
        showMediaContainer(viewBinder)
        // Removes the banner left by an earlier bind, so the container holds only the new ad view.
        viewBinder.mediaViewContainer.removeAllViews()

        val adView =
            (LayoutInflater.from(context).inflate(
                R.layout.view_adfit_banner, viewBinder.mediaViewContainer, false
            ) as BannerAdView).also {
                viewBinder.mediaViewContainer.addView(it)
                // The previous banner is destroyed before the reference is overwritten, because
                // after that onDestroy can no longer reach it.
                if (bannerAdView.get() != null) {
                    bannerAdView.get()?.destroy()
                }
                bannerAdView = WeakReference(it)
            }

        // Each callback is forwarded only when the binder has a listener; failure codes are first
        // turned into exceptions by toLoadException.
        adView.setAdListener(object : AdListener {
            override fun onAdLoaded() {
                viewBinder.bannerAdEventListener?.onAdLoaded()
            }

            override fun onAdFailed(errorCode: Int) {
                viewBinder.bannerAdEventListener?.onAdFailed(toLoadException(errorCode))
            }

            override fun onAdClicked() {
                viewBinder.bannerAdEventListener?.onAdClicked()
            }
        })
        adView.testMode = false
        // The placement id from adLoadData serves as the AdFit client id, and test mode is off, so
        // loadAd runs against live ads.
        adView.clientId = adLoadData.placementId
        adView.loadAd()
    }

    override fun onResume() {
        bannerAdView.get()?.resume()
    }

    override fun onPause() {
        bannerAdView.get()?.pause()
    }

    override fun onDestroy() {
        bannerAdView.get()?.destroy()
    }
}
