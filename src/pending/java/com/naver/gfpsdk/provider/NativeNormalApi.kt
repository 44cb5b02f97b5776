/*
 * Drives view tracking for normal native ads and reports each step to a Callback. trackView and
 * untrackView keep the tracked ad view only through a weak reference and pass the view work to the
 * tracker that the subclass supplies. Any exception on either path becomes a
 * NATIVE_RENDERING_ERROR with its own sub-code instead of propagating.
 */
package com.naver.gfpsdk.provider

import core.RenderType
import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.AdChoicesData
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.AssetImage
import com.naver.gfpsdk.AssetText
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorType
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.MediaData
import com.naver.gfpsdk.MuteFeedback
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.DefaultTextOption
import java.lang.ref.WeakReference
import logging.Logger

/**
 * Base for normal native ads. Text assets become AssetTexts only when present, and the other
 * optional assets default to null.
 */
internal abstract class NativeNormalApi(
    val nativeAdOptions: NativeAdOptions,
    val callback: Callback
) : NativeAssetProvider {

    companion object {
        private val logTag = NativeNormalApi::class.java.simpleName
    }

    /**
     * The reference is weak so this API does not keep a detached ad view alive; trackedAdView
     * reads null once the view is collected.
     */
    private var trackedAdViewRef: WeakReference<GfpNativeAdView>? = null

    internal val trackedAdView: GfpNativeAdView?
        get() = trackedAdViewRef?.get()

    abstract val renderType: RenderType

    /**
     * Does the actual wrapping and unwrapping; innerAdViewClass is read from it on every access.
     */
    abstract val tracker: NativeNormalAdTracker<out ViewGroup>

    override fun getTitleWithOption(): AssetText? = title.makeOptionalText()

    override fun getBodyWithOption(): AssetText? = body.makeOptionalText()

    override fun getNotice(): String? = null

    override fun getNoticeWithOption(): AssetText? = null

    open val isCustomAdChoicesEnabled: Boolean
        get() = false

    override fun getSocialContextWithOption(): AssetText? = socialContext.makeOptionalText()

    open val adChoicesData: AdChoicesData?
        get() = null

    override fun getCallToActionWithOption(): AssetText? = callToAction.makeOptionalText()

    override fun getAdvertiserNameWithOption(): AssetText? = advertiserName.makeOptionalText()

    override fun getExtraText(key: String): String? = null

    override fun getExtraTextWithOption(key: String): AssetText? = null

    override fun getExtraImage(key: String): AssetImage? = null

    override fun getAdStyleOption(): AdStyleOption? = null

    open fun muteAd(feedback: MuteFeedback) {}

    abstract val mediaData: MediaData

    abstract val iconAltText: String?

    abstract val mediaAltText: String?

    abstract val isAdInvalidated: Boolean

    private fun String?.makeOptionalText(): AssetText? =
        this?.let { DefaultTextOption(it) }

    /**
     * Each access forwards to whatever tracker the subclass currently returns.
     */
    val innerAdViewClass: Class<out View>
        get() = tracker.getInnerAdViewClass()

    fun trackView(adView: GfpNativeAdView, clickableViews: Map<String, View>) {
        try {
            // Tracking a second view only logs a warning; the new view replaces the old reference
            // without the old one being untracked.
            if (trackedAdView != null) {
                Logger.warn(logTag, "A 'GfpNativeAdView' already exists that has been tracked.")
            }
            // The reference is set before the tracker runs, so it stays set even when tracking
            // throws.
            trackedAdViewRef = WeakReference(adView)
            // onStartTrackingView fires before any view is touched, and onTrackViewSuccess fires
            // only if tracker.trackView returns normally.
            callback.onStartTrackingView()
            tracker.trackView(adView, clickableViews)
            callback.onTrackViewSuccess(adView)
        } catch (e: Exception) {
            callback.onApiError(
                GfpError.create(
                    GfpErrorType.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD",
                    e.message
                )
            )
        }
    }

    fun untrackView(adView: GfpNativeAdView, removeInnerAdView: Boolean) {
        try {
            // A different view only logs a warning; the given view is still untracked and the
            // stored reference is cleared.
            if (trackedAdView != adView) {
                Logger.warn(
                    logTag,
                    "Attempt to 'untrackView' with a different View than previously tracked."
                )
            }
            trackedAdViewRef = null
            tracker.untrackView(adView, removeInnerAdView)
            callback.onUntrackView()
        } catch (e: Exception) {
            callback.onApiError(
                GfpError.create(
                    GfpErrorType.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_UNTRACK",
                    e.message
                )
            )
        }
    }

    /**
     * For trackView the order is onStartTrackingView, then onTrackViewSuccess or onApiError; for
     * untrackView it is onUntrackView or onApiError.
     */
    internal interface Callback {
        fun onPrepared(nativeApi: NativeNormalApi)
        fun onApiError(error: GfpError)

        fun onStartTrackingView()
        fun onTrackViewSuccess(adView: View)
        fun onUntrackView()
    }
}
