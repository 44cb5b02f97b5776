/*
 * Shows a native ad as a full-screen overlay on an activity's content view. initView must run
 * first: it sets up the ad SDK, inflates a hidden container, binds the ad views, wires the close
 * and finish buttons, and attaches the container. loadAd asks for an ad only for the END spot, and
 * the SDK callback reports LOAD_SUCCESS or LOAD_FAIL through the current listener. showEndingAd
 * reveals the container once an ad is loaded. onDestroy clears the listeners, destroys the ad and
 * detaches the container.
 */
package com.telsarix.v3mobilesecurity.ad.ending

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils.SodaAdResult
import com.telsarix.v3mobilesecurity.ad.AdUtils.SodaAdSpotType
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener

class NamEnding : SodaEndingComponent() {

    /**
     * Returns null because initView adds the overlay straight into the activity's content view.
     */
    override fun getView(): View? {
        return null
    }

    private var containerLayout: View? = null
    private var parent: ViewGroup? = null
    private var adView: AdPopcornSSPNativeAd? = null
    private var listener: SodaAdListener? = null

    private var adListener: INativeAdEventCallbackListener? = null

    override fun setListener(listener: SodaAdListener?) {
        this.listener = listener
    }

    override fun initView(activity: Context?) {
        if (activity == null) return
        // Contexts that are not an Activity are skipped, since the overlay needs the activity's
        // content view.
        val actualActivity = activity as? Activity ?: return

        // The SDK is started once with the application context, and later calls reuse it.
        if (!AdPopcornSSP.isInitialized(actualActivity.applicationContext)) {
            AdPopcornSSP.init(actualActivity.applicationContext)
        }

        // The overlay is added to this content frame, so if the lookup fails nothing is attached
        // and the ad is never seen.
        parent = actualActivity.findViewById<View>(android.R.id.content) as? ViewGroup
        adListener = object : INativeAdEventCallbackListener {
            override fun onAdHidden() {
            }

            override fun onClicked() {
            }

            override fun onImpression() {
            }

            // The listener field is read when the callback fires, so a listener set after initView
            // still gets results, and none arrive once onDestroy has cleared it.
            override fun onNativeAdLoadFailed(error: SSPErrorCode?) {
                VmdLogger.debug { "NamEnding, initView, OnBannerAdReceiveFailed: ${error?.errorCode}, ${error?.errorMessage}" }
                listener?.onSodaAdCallback(SodaAdResult.LOAD_FAIL)
            }

            override fun onNativeAdLoadSuccess() {
                VmdLogger.debug { "NamEnding, initView, OnBannerAdReceiveSuccess" }
                listener?.onSodaAdCallback(SodaAdResult.LOAD_SUCCESS)
            }

        }

        // The container starts invisible, so it covers nothing until showEndingAd finds a loaded
        // ad.
        containerLayout = View.inflate(activity, R.layout.layout_nam_ending, null).apply {
            visibility = View.INVISIBLE
        }
        val namViewBinder = NAMViewBinder.Builder(R.id.nam_native_ad_view, 0).build()
        val adPopcornViewBinder =
            AdPopcornSSPViewBinder.Builder(R.id.adpopcorn_native_ad_view, R.layout.layout_nam_native_ad)
                .iconImageViewId(R.id.native_ad_icon)
                .descViewId(R.id.native_ad_desc)
                .titleViewId(R.id.native_ad_title)
                .callToActionId(R.id.native_ad_cta)
                .build()

        // If the layout has no nam_ad_view, adView stays null and loadAd and showEndingAd do
        // nothing.
        adView = containerLayout?.findViewById<AdPopcornSSPNativeAd?>(R.id.nam_ad_view)?.apply {
            setNamViewBinder(namViewBinder)
            setAdPopcornSSPViewBinder(adPopcornViewBinder)
            setPlacementId("YOUR_PLACEMENT_ID")
            setNativeAdEventCallbackListener(adListener)
            setPlacementAppKey("YOUR_PLACEMENT_APP_KEY")
        }

        // Close hides the overlay, destroys the ad and reports AD_CLOSED.
        containerLayout?.findViewById<Button?>(R.id.btn_ending_close)?.setOnClickListener {
            VmdLogger.debug { "NamEnding, initView, leftButtonClicked, ad close" }
            containerLayout?.visibility = View.INVISIBLE
            adView?.destroy()
            listener?.onSodaAdCallback(SodaAdResult.AD_CLOSED)
        }

        // Finish only reports REQUEST_FINISH and leaves the overlay as it is; the caller decides
        // what happens next.
        containerLayout?.findViewById<Button?>(R.id.btn_ending_finish)?.setOnClickListener {
            VmdLogger.debug { "NamEnding, initView, rightButtonClicked, request finish" }
            listener?.onSodaAdCallback(SodaAdResult.REQUEST_FINISH)
        }

        // MATCH_PARENT makes the overlay fill the whole content frame.
        parent?.addView(
            containerLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        VmdLogger.debug { "NamEnding, initView, completed" }
    }

    override fun loadAd(context: Context?, type: SodaAdSpotType, container: ViewGroup?) {
        if (type != SodaAdSpotType.END) return
        // A loaded ad that has not been shown yet is not requested again.
        if (adView?.isLoaded == true) return
        adView?.loadAd()
    }

    override fun showEndingAd() {
        // Before a load succeeds this does nothing, so the caller must call again after
        // LOAD_SUCCESS.
        if (adView?.isLoaded == true) {
            containerLayout?.visibility = View.VISIBLE
        }
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroy() {
        // The callbacks are cleared before the ad is destroyed, so this object sends no more
        // results to the caller.
        listener = null
        adView?.setNativeAdEventCallbackListener(null)
        adListener = null
        adView?.destroy()
        containerLayout?.let {
            // runCatching swallows any failure from removeView, so the fields below are still
            // nulled.
            runCatching {
                parent?.removeView(it)
            }
        }
        adView = null
        containerLayout = null
        parent = null
    }

}
