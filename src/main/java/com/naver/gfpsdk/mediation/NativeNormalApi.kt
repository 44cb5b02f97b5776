/*
 * Base for a mediated native ad that exposes its text assets wrapped in a default label style and
 * runs view tracking through its tracker. trackView keeps a weak reference to the ad view,
 * notifies the callback, hands the tracker the clickable views plus each friendly obstruction view
 * still alive, then reports success. untrackView drops the reference, lets the tracker clear the
 * view, and empties the obstruction list. Errors in either path are caught and sent to
 * Callback.onApiError as a native rendering error instead of being thrown. Obstruction views must
 * be registered before trackView, which takes a snapshot of them at that moment.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.AdMuteInfo
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.BackgroundColorProvider
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.ImageResource
import com.naver.gfpsdk.MediaAsset
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.internal.DefaultLabelOption
import java.lang.ref.WeakReference
import ads.services.NaverAdsLogger
import ad.omid.RenderType

abstract class NativeNormalApi(
    val nativeAdOptions: AdRenderOptions,
    val callback: Callback,
) : NativeAssetProvider {
    /**
     * Held weakly so the API does not keep the ad view alive; trackedAdView returns null once the
     * view has been collected or after untrackView.
     */
    private var trackedAdViewReference: WeakReference<GfpNativeAdView>? = null
    internal val trackedAdView: GfpNativeAdView?
        get() = trackedAdViewReference?.get()

    private val friendlyObstructionViews: MutableList<WeakReference<View>> = mutableListOf()

    private fun wrapText(text: String?): NativeAdStyle? = text?.let { DefaultLabelOption(it) }

    open fun muteAd(feedback: AdMuteInfo) {}
    open val adChoicesData: AdMuteAction? get() = null

    val innerAdViewClass: Class<out View> get() = tracker.innerAdViewClass

    abstract val isAdInvalidated: Boolean

    override fun getTitleWithOption(): NativeAdStyle? = wrapText(title)

    override fun getBodyWithOption(): NativeAdStyle? = wrapText(body)

    override fun getCallToActionWithOption(): NativeAdStyle? = wrapText(callToAction)

    override fun getAdvertiserNameWithOption(): NativeAdStyle? = wrapText(advertiserName)

    override fun getSocialContextWithOption(): NativeAdStyle? = wrapText(socialContext)

    override fun getNotice(): String? = null

    override fun getNoticeWithOption(): NativeAdStyle? = null

    override fun getExtraImage(key: String): ImageResource? = null

    override fun getExtraText(key: String): String? = null

    override fun getExtraTextWithOption(key: String): NativeAdStyle? = null

    abstract val mediaAltText: String?
    abstract val iconAltText: String?

    abstract val mediaData: MediaAsset

    override fun getAdStyleOption(): BackgroundColorProvider? = null

    abstract val tracker: NativeNormalAdTracker<out ViewGroup>
    abstract val renderType: RenderType

    open val isCustomAdChoicesEnabled: Boolean get() = false

    fun registerFriendlyObstructionView(view: View) {
        friendlyObstructionViews.add(WeakReference(view))
    }

    fun trackView(adView: GfpNativeAdView, clickableViews: Map<String, View>) {
        try {
            // A second trackView without an untrackView only logs a warning; the new view replaces
            // the old reference.
            if (trackedAdView != null) {
                NaverAdsLogger.warn(
                    LOG_TAG,
                    "A 'GfpNativeAdView' already exists that has been tracked."
                )
            }
            trackedAdViewReference = WeakReference(adView)
            // onStartTrackingView fires before the tracker runs, so if tracker.trackView throws,
            // the callback sees a start followed by onApiError instead of onTrackViewSuccess.
            callback.onStartTrackingView()
            tracker.trackView(adView, clickableViews, collectFriendlyObstructionViews())
            callback.onTrackViewSuccess(adView)
        } catch (e: Exception) {
            callback.onApiError(
                GfpError.create(
                    GfpErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD",
                    e.message
                )
            )
        }
    }

    fun untrackView(adView: GfpNativeAdView, removeInnerAdView: Boolean) {
        try {
            // A mismatch only warns; the given view is still untracked and the reference is
            // cleared.
            if (trackedAdView != adView) {
                NaverAdsLogger.warn(
                    LOG_TAG,
                    "Attempt to 'untrackView' with a different View than previously tracked."
                )
            }
            trackedAdViewReference = null
            tracker.untrackView(adView, removeInnerAdView)
            callback.onUntrackView()
        } catch (e: Exception) {
            callback.onApiError(
                GfpError.create(
                    GfpErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_UNTRACK",
                    e.message
                )
            )
        }
        // Runs outside the try, so registered obstructions are dropped even when untracking
        // failed, and they must be registered again before the next trackView.
        friendlyObstructionViews.clear()
    }

    /**
     * Skips references whose views have been collected; the set also collapses a view that was
     * registered more than once.
     */
    private fun collectFriendlyObstructionViews(): Set<View> {
        return mutableSetOf<View>().apply {
            friendlyObstructionViews.forEach { weak ->
                weak.get()?.let { add(it) }
            }
        }
    }

    interface Callback {
        fun onPrepared(api: NativeNormalApi)
        fun onStartTrackingView()
        fun onTrackViewSuccess(adView: View)
        fun onUntrackView()
        fun onApiError(error: GfpError)
    }

    companion object {
        private val LOG_TAG = NativeNormalApi::class.java.simpleName
    }
}
