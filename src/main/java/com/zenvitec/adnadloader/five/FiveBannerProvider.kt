/*
 * Loads a Five custom-layout ad as a banner into the container of an AdnBannerViewBinder. bind
 * initializes the Five SDK with the publisher id only when FiveAd reports that it is not yet
 * initialized. It then hides everything under containerView except the chain up from
 * mediaViewContainer, creates a FiveAdCustomLayout for the placement id and starts an asynchronous
 * load. The banner view is added to the container only when the load callback fires, and errors
 * and clicks go to the binder's listener. No reference to the ad view is kept, so the lifecycle
 * overrides have nothing to act on.
 */
package com.zenvitec.adnadloader.five

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.lib.BuzzLog
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdFormat
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener
import java.util.EnumSet

class FiveBannerProvider(
    private val adLoadData: AdnAdLoadData
) : SdkBannerProvider {
    /**
     * Takes the layout so the success callback can insert that exact view; callbacks other than
     * load, error and click are empty.
     */
    private fun buildFiveAdListener(
        banner: FiveAdCustomLayout,
        viewBinder: AdnBannerViewBinder
    ): FiveAdListener {
        return object : FiveAdListener {

            override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                // The container is swapped only on success, so until then whatever it already held
                // stays in place.
                viewBinder.mediaViewContainer.run {
                    this.removeAllViews()
                    this.addView(banner)
                }
                viewBinder.bannerAdEventListener?.onAdLoaded()
            }

            override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {}

            /**
             * The error is logged by its enum name and wrapped in an IllegalStateException whose
             * message is the class name followed by that same name.
             */
            override fun onFiveAdError(fiveAdInterface: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
                BuzzLog.d(TAG, errorCode.name)
                viewBinder.bannerAdEventListener?.onAdFailed(
                    IllegalStateException("FiveBannerProvider ${errorCode.name}")
                )
            }

            override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {}

            override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {}

            override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {
                viewBinder.bannerAdEventListener?.onAdClicked()
            }

            override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {}

            override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {}

            override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {}

            override fun onFiveAdImpressionImage(fiveAdInterface: FiveAdInterface) {}

            override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {}

            override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {}
        }
    }

    /**
     * Only the custom-layout format is enabled and test mode is off; the SDK is configured with
     * the publisher id, while the placement id is used for each layout.
     */
    private fun initializeFiveAd(context: Context) {
        FiveAdConfig(adLoadData.publisherId).run {
            this.formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT)
            this.isTest = false
            FiveAd.initialize(context, this)
        }
    }

    /**
     * Depth-first hide of every descendant, so nested groups and their children all become GONE.
     */
    private fun hideViews(viewGroup: ViewGroup) {
        (0 until viewGroup.childCount).forEach {
            viewGroup.getChildAt(it).apply {
                visibility = View.GONE
                if (this is ViewGroup) {
                    hideViews(this)
                }
            }
        }
    }

    private fun showMediaContainer(viewBinder: AdnBannerViewBinder) {
        hideViews(viewBinder.containerView)
        // Re-shows mediaViewContainer and each ancestor up the parent chain, undoing hideViews
        // along that path only.
        var currentView: View? = viewBinder.mediaViewContainer
        while (currentView != null) {
            currentView.visibility = View.VISIBLE
            currentView = (currentView.parent as? View)
        }
    }

    override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
        // Initialization has to come before the FiveAdCustomLayout below is created and loaded.
        if (!FiveAd.isInitialized()) {
            initializeFiveAd(context)
        }
        showMediaContainer(viewBinder)
        FiveAdCustomLayout(context, adLoadData.placementId).apply {
            // The listener is attached before loadAdAsync, and the layout passes itself in so
            // onFiveAdLoad can add it to the container.
            this.listener = buildFiveAdListener(this, viewBinder)
            loadAdAsync()
        }
    }

    /**
     * No ad view reference is kept, so there is nothing to resume, pause or destroy here.
     */
    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {}

    companion object {
        private const val TAG = "FiveBannerProvider"
    }
}
