/*
 * Shows a native ad slot backed by the AdPopcorn SSP SDK and reports its events to a
 * SodaAdListener. loadAd makes sure the SDK is initialized. If it is not, loadAd starts
 * initialization and loads inside the completion callback. load inflates the ad container once and
 * sets it up with three view binders, a placement id chosen from the spot type, and an event
 * listener; every call then requests an ad. SDK events are mapped to SodaAdResult values, and the
 * listener field is read only when an event arrives, so setListener works before or after loadAd.
 */
package com.telsarix.v3mobilesecurity.ad.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdComponent
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.igaworks.ssp.AdPopcornSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.binder.CoupangViewBinder
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener

/**
 * The ad view is kept across loads, so a later load with another spot type reuses the first
 * placement id.
 */
class AdPopcornNativeComponent : SodaAdComponent() {
    private var adView: AdPopcornSSPNativeAd? = null
    private var listener: SodaAdListener? = null

    private fun load(context: Context, type: AdUtils.SodaAdSpotType, group: ViewGroup?) {
        if (adView == null) {
            // Only UPDATE_COMPLETE and MAIN_BOTTOM have their own placement; every other spot type
            // uses the default one. The key is used only while the view is first built.
            val key = when(type) {
                AdUtils.SodaAdSpotType.UPDATE_COMPLETE -> {
                    "YOUR_UPDATE_COMPLETE_PLACEMENT_ID"
                }
                AdUtils.SodaAdSpotType.MAIN_BOTTOM -> {
                    "YOUR_MAIN_BOTTOM_PLACEMENT_ID"
                }
                else -> {
                    "YOUR_DEFAULT_PLACEMENT_ID"
                }
            }

            val namViewBinder = NAMViewBinder.Builder(R.id.nam_native_ad_view, 0)
                .build()

            // Maps the view ids inside coupang_native_ad to this network's ad fields: title,
            // price, rating, image, logo, delivery and opt-out.
            val coupangViewBinder = CoupangViewBinder.Builder(
                R.id.coupang_native_ad_view,
                R.layout.coupang_native_ad
            )
                .optOutViewId(R.id.coupang_opt_out)
                .deliverViewId(R.id.coupang_deliver)
                .logoViewId(R.id.coupang_logo)
                .callToActionViewId(R.id.coupang_call_to_action)
                .mainImageViewId(R.id.coupang_main_image)
                .priceViewId(R.id.coupang_price)
                .ratingViewId(R.id.coupang_rating)
                .titleViewId(R.id.coupang_title)
                .build()

            // Binds the icon, title, description and call-to-action ids in adpopcorn_native_ad for
            // ads the SSP serves itself.
            val adpopcornViewBinder = AdPopcornSSPViewBinder.Builder(
                R.id.adpopcorn_native_ad_view,
                R.layout.adpopcorn_native_ad).iconImageViewId(R.id.adpopcorn_icon)
                .descViewId(R.id.adpopcorn_desc)
                .titleViewId(R.id.adpopcorn_title)
                .callToActionId(R.id.adpopcorn_call_to_action)
                .build()

            // The group is passed only for layout params (attachToRoot is false), so the caller
            // must add getView() to the hierarchy. The root of adpopcorn_native_ad_container must
            // be an AdPopcornSSPNativeAd for this cast to succeed.
            adView = LayoutInflater.from(context).inflate(
                R.layout.adpopcorn_native_ad_container,
                group,
                false
                ) as AdPopcornSSPNativeAd?
            adView?.apply {
                setNamViewBinder(namViewBinder)
                setCoupangViewBinder(coupangViewBinder)
                setAdPopcornSSPViewBinder(adpopcornViewBinder)
                setPlacementId(key)
                setNativeAdEventCallbackListener(getAdPopcornListener())
                setPlacementAppKey("YOUR_ADPOPCORN_APP_KEY")
            }
        }
        // Runs on every call, including when the existing view is reused, so each loadAd issues a
        // new request.
        adView?.loadAd()
        VmdLogger.debug { "AdPopcornNativeComponent, load, request load, type: $type" }
    }

    /**
     * Builds a new callback object that forwards clicks, impressions and load results; onAdHidden
     * is only logged.
     */
    private fun getAdPopcornListener() = object : INativeAdEventCallbackListener {

        override fun onAdHidden() {
            VmdLogger.debug { "AdPopcornNativeComponent, AdPopcornNativeComponent, onAdHidden" }
        }

        override fun onClicked() {
            VmdLogger.debug { "AdPopcornNativeComponent, AdPopcornNativeComponent, onClicked" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_CLICKED)
        }

        override fun onImpression() {
            VmdLogger.debug { "AdPopcornNativeComponent, AdPopcornNativeComponent, onImpression height: ${adView?.height}" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_IMPRESSION)
        }

        override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
            VmdLogger.debug { "AdPopcornNativeComponent, AdPopcornNativeComponent, onNativeAdLoadFailed: ${errorCode?.errorCode}, ${errorCode?.errorMessage}" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
        }

        override fun onNativeAdLoadSuccess() {
            VmdLogger.debug { "AdPopcornNativeComponent, onNativeAdLoadSuccess" }
            listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS)
        }
    }

    /**
     * Null until the first load has inflated the container.
     */
    override fun getView(): View? {
        return adView
    }

    override fun initView(context: Context?) {
        // Initializes without a completion callback; loadAd checks the state again itself, so it
        // does not depend on this call.
        if(AdPopcornSSP.isInitialized(context?.applicationContext).not()) {
            AdPopcornSSP.init(context?.applicationContext)
        }
    }

    override fun loadAd(context: Context?, type: AdUtils.SodaAdSpotType, group: ViewGroup?) {
        // A null context is dropped silently, and the listener gets no LOAD_FAIL.
        if(context == null) return
        if(AdPopcornSSP.isInitialized(context.applicationContext)) {
            load(context, type, group)
        } else {
            // The load is deferred until SDK initialization reports completion.
            AdPopcornSSP.init(context.applicationContext) {
                load(context, type, group)
            }
        }
    }

    override fun onDestroy() {
        adView?.destroy()
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun setListener(listener: SodaAdListener?) {
        this.listener = listener
    }
}
